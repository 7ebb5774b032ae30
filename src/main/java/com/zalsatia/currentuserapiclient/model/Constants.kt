/*
 * Keeps a shared relative path string, internal to this module.
 */
package com.zalsatia.currentuserapiclient.model

internal class Constants {
    companion object {
        internal const val CURRENT_USER_PATH = "users/current"
    }
}
