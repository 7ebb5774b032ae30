package com.zalsatia.locationpermissionclient

/**
 * A source that tells whether device location can be used, answered through [callback].
 */
internal interface DriverLocationProvider {
    fun isEnabled(callback: (Boolean) -> Unit)
}
