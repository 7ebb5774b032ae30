package com.zalsatia.locationclient

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import com.zalsatia.locationclient.extensions.isLocationPermitted
import com.zalsatia.locationclient.model.Location
import com.zalsatia.locationclient.model.LocationChanged
import com.zalsatia.locationclient.model.LocationProviderDisabled
import com.zalsatia.locationclient.model.LocationProviderFailed
import com.zalsatia.locationclient.model.LocationProviderForbidden
import com.zalsatia.locationclient.model.LocationProviderState
import com.zalsatia.locationclient.model.LocationRequestType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The [LocationClient] can be built from any [Context] and takes an optional [LocationRequestType].
 * The following example demonstrates how  to construct a [LocationClient] with basic implementation
 * (which uses native Android API):
 * ```kotlin
 * val locationClient = LocationClient.basic(context)
 * ...
 * ```
 *
 * @param   context which is used to check permissions and create [LocationManager] instance
 *
 * @param   locationRequest optional instance of [LocationRequestType].
 *                          [LocationRequestType.HighAccuracy] is default
 *
 * @return  [locationProviderStateFlow] - shared Kotlin flow which emits changes in location provider state and
 *                                        [getCurrentLocation] - function which returns the Android's
 *                                        [LocationManager.getLastKnownLocation] (can return `null`)
 */
fun LocationClient.Companion.basic(
    context: Context,
    locationRequest: LocationRequestType = LocationRequestType.HighAccuracy(),
): LocationClient {
    // Lazy so the system service is looked up only on first use, either the first subscription or
    // the first getCurrentLocation call.
    val locationManager by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    // Main dispatcher means provider registration runs on the main thread, which has the Looper
    // that this requestLocationUpdates overload needs to deliver listener callbacks.
    val scope = CoroutineScope(Dispatchers.Main)

    // This flow is cold. Each collection registers its own listener, and awaitClose unregisters it
    // when that collection is cancelled.
    val locationProviderCallbackFlow = callbackFlow {
        val locationListener = object : LocationListener {
            override fun onLocationChanged(androidLocation: android.location.Location) {
                // trySendBlocking waits for room in the channel buffer rather than dropping the
                // update.
                trySendBlocking(LocationChanged(Location.from(androidLocation)))
            }
            override fun onProviderDisabled(provider: String) {
                trySendBlocking(LocationProviderDisabled)
            }
        }

        // Without permission, only LocationProviderForbidden is emitted, and the flow then stays
        // open until cancelled.
        if (!context.isLocationPermitted()) {
            trySendBlocking(LocationProviderForbidden)
        } else {
            try {
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    locationRequest.updateInterval.inWholeMilliseconds,
                    locationRequest.minDistanceFilter,
                    locationListener,
                )
            } catch (e: Exception) {
                // Any registration exception is reported as a state instead of failing the
                // collector. The flow still waits in awaitClose.
                trySendBlocking(LocationProviderFailed(e))
            }
        }

        awaitClose {
            locationManager.removeUpdates(locationListener)
        }
    }

    // No replay and no buffer, so emit suspends until every current subscriber has taken the
    // value.
    val mutableLocationProviderStateFlow: MutableSharedFlow<LocationProviderState> =
        MutableSharedFlow()
    var locationProviderJob: Job? = null
    // distinctUntilChanged passes only 0→1 and 1→0 subscriber transitions, so one listener serves
    // all subscribers. The initial false cancels a null job, which does nothing.
    mutableLocationProviderStateFlow.subscriptionCount
        .map { it > 0 }
        .distinctUntilChanged()
        .onEach { hasSubscribers ->
            toggleLocationProvider(
                mutableFlow = mutableLocationProviderStateFlow,
                getJob = { locationProviderJob },
                setJob = { locationProviderJob = it},
                scope = scope,
                locationProviderCallbackFlow = locationProviderCallbackFlow,
                hasSubscribers = hasSubscribers
            )
        }.launchIn(scope)

    return LocationClient(
        locationProviderStateFlow = mutableLocationProviderStateFlow,
        getCurrentLocation = {
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { Location.from(it) }
        }
    )
}

/**
 * Starts forwarding provider updates into [mutableFlow] while it has subscribers
 * and cancels the forwarding job once the last subscriber is gone.
 */
private fun toggleLocationProvider(
    mutableFlow: MutableSharedFlow<LocationProviderState>,
    getJob: () -> Job?,
    setJob: (Job?) -> Unit,
    scope: CoroutineScope,
    locationProviderCallbackFlow: Flow<LocationProviderState>,
    hasSubscribers: Boolean,
) {
    if (hasSubscribers) {
        setJob(
            scope.launch {
                locationProviderCallbackFlow.collect {
                    mutableFlow.emit(it)
                }
            },
        )
    } else {
        // Cancelling the job ends the callbackFlow collection, which runs awaitClose and removes
        // the listener.
        getJob()?.cancel()
    }
}
