package com.zalsatia.locationclient.model

/**
 * [LocationProviderState] type that represents when the location provider is forbidden access.
 */
data object LocationProviderForbidden : LocationProviderState()
