/*
 * Builds LocationClient instances with fixed behaviour by passing a location-update flow and a
 * suspend current-location function to its constructor: one emits timed updates, one fails on both
 * paths, and one returns a location with a null provider.
 */
package com.zalsatia.locationclient

import com.zalsatia.locationclient.model.Location
import com.zalsatia.locationclient.model.LocationChanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

/**
 * The range is inclusive, so times = 3 gives four updates with accuracy 0, 1, 2 and 3, each after
 * intervalMillis; WhileSubscribed starts emitting on the first collector, with no replay for later
 * ones.
 */
fun LocationClient.Companion.happyPath(times: Int, intervalMillis: Long): LocationClient =
    LocationClient(
        locationProviderStateFlow =
            (0..times)
                .asSequence()
                .asFlow()
                .onEach { delay(intervalMillis) }
                // Each emitted index is used as the accuracy of the reported location.
                .map {
                    LocationChanged(
                        Location("GPS Provider", -1L, -1.0, -1.0, -1.0, -1f, -1f, it.toFloat(), -1f, -1f, -1f)
                    )
                }
                .shareIn(
                    scope = CoroutineScope(Dispatchers.Default),
                    started = SharingStarted.WhileSubscribed(),
                ),
        getCurrentLocation = suspend {
            // The current location always reports accuracy 10.
            Location("GPS Provider", -1L, -1.0, -1.0, -1.0, -1f, -1f, 10f, -1f, -1f, -1f)
        },
    )

/**
 * Collecting the flow or calling getCurrentLocation both throw a plain Exception.
 */
fun LocationClient.Companion.throwing(): LocationClient =
    LocationClient(
        locationProviderStateFlow = flow { throw Exception() },
        getCurrentLocation = suspend { throw Exception() },
    )

fun LocationClient.Companion.invalidCurrentLocation(): LocationClient =
    LocationClient(
        locationProviderStateFlow = flow { throw Exception() },
        getCurrentLocation = suspend {
            // Only the provider is null; the flow still throws as in throwing().
            Location(null, -1L, -1.0, -1.0, -1.0, -1f, -1f, -1f, -1f, -1f, -1f)
        },
    )
