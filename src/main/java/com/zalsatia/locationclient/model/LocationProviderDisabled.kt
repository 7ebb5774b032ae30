package com.zalsatia.locationclient.model

/**
 * [LocationProviderState] type that represents when the location provider is disabled.
 */
data object LocationProviderDisabled : LocationProviderState()
