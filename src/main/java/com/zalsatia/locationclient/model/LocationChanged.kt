package com.zalsatia.locationclient.model

/**
 * [LocationProviderState] type that represents when a location update is received.
 *
 * @property location The received location.
 */
data class LocationChanged(val location: Location) : LocationProviderState()
