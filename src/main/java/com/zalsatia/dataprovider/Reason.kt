/*
 * Lists why a provider failed: error with throwable, disabled, forbidden.
 */
package com.zalsatia.dataprovider

sealed class Reason {
    data class Failed(val throwable: Throwable) : Reason()
    object Disabled : Reason()
    object Forbidden : Reason()
}
