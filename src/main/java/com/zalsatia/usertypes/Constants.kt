/*
 * Holds a key and value pair naming the Android platform, as compile-time constants.
 */
package com.zalsatia.usertypes

class Constants{
    companion object {
        const val platformKey = "platform"
        const val platformValue = "Android"
    }
}
