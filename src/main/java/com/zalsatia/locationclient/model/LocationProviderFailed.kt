package com.zalsatia.locationclient.model

/**
 * [LocationProviderState] type that represents when a location update fails.
 *
 * @property throwable The emitted throwable.
 */
data class LocationProviderFailed(val throwable: Throwable) : LocationProviderState()
