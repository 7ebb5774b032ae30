package com.zalsatia.locationclient.model

/**
 * Represents the state of a location provider.
 */
sealed class LocationProviderState
