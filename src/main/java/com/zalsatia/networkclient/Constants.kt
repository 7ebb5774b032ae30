/*
 * Holds the default connection and read timeouts, in milliseconds, used when a request sets none.
 */
package com.zalsatia.networkclient

class Constants {
    companion object {
        const val CONNECT_TIMEOUT_MS = 30000
        const val READ_TIMEOUT_MS = 60000
    }
}
