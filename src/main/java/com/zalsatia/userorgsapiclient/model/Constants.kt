/*
 * Keeps a single compile-time path string, reachable without creating an instance.
 */
package com.zalsatia.userorgsapiclient.model

class Constants {
    companion object {
        const val NETWORK_PATH: String = "users/current/organizations"
    }
}
