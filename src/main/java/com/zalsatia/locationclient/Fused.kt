/*
 * Builds a LocationClient on the fused location provider and shares one stream of provider states
 * among all subscribers. A cold callbackFlow checks permission and whether location is enabled,
 * requests updates, and turns callbacks into LocationProviderState values. A watcher on the shared
 * flow's subscriber count starts collecting that flow on the main dispatcher when the first
 * subscriber arrives and cancels it when the last one leaves. Separately, a suspend function asks
 * once for the current location.
 */
package com.zalsatia.locationclient

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.zalsatia.locationclient.extensions.isLocationEnabled
import com.zalsatia.locationclient.extensions.isLocationPermitted
import com.zalsatia.locationclient.model.Location
import com.zalsatia.locationclient.model.LocationChanged
import com.zalsatia.locationclient.model.LocationProviderDisabled
import com.zalsatia.locationclient.model.LocationProviderFailed
import com.zalsatia.locationclient.model.LocationProviderForbidden
import com.zalsatia.locationclient.model.LocationProviderState
import com.zalsatia.locationclient.model.LocationRequestType
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@SuppressLint("MissingPermission")
fun LocationClient.Companion.fused(
    context: Context,
    locationRequest: LocationRequestType = LocationRequestType.HighAccuracy()
): LocationClient {
    val locationProviderScope = CoroutineScope(Dispatchers.Main)
    // Lazy, so the client is created only on first use: either the first subscription or the first
    // current-location call.
    val locationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    val locationProviderCallbackFlow = callbackFlow<LocationProviderState> {
        // Unavailability is reported as disabled only after at least one location was sent, so a
        // fresh request with no fix yet produces no disabled state.
        var locationUpdatesEmitted = false

        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                locationResult.lastLocation?.let { lastLocation ->
                    val location = Location.from(lastLocation)
                    trySendBlocking(LocationChanged(location))
                    locationUpdatesEmitted = true
                }
            }

            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                if (!locationAvailability.isLocationAvailable && locationUpdatesEmitted) {
                    trySendBlocking(LocationProviderDisabled)
                }
            }
        }

        // When permission is missing, only the forbidden state is sent and no updates are
        // requested, but the flow stays open until its collector is cancelled.
        if (!context.isLocationPermitted()) {
            trySendBlocking(LocationProviderForbidden)
        } else {
            try {
                // Disabled location is reported, yet updates are still requested, so fixes can
                // arrive if location is switched on later.
                if (!context.isLocationEnabled()) {
                    trySendBlocking(LocationProviderDisabled)
                }

                locationProviderClient.requestLocationUpdates(
                        locationRequest.createRequest(),
                        locationCallback,
                        Looper.getMainLooper()
                )!!
            } catch (exception: Exception) {
                // Any exception thrown while building or sending the request becomes a failed
                // state instead of ending the flow.
                trySendBlocking(LocationProviderFailed(exception))
            }
        }

        // Runs when the collecting job is cancelled, detaching the callback from the client.
        awaitClose {
            locationProviderClient.removeLocationUpdates(locationCallback)
        }
    }

    // No replay or buffer, so late subscribers miss earlier states and emit waits for current
    // subscribers.
    val sharedFlow = MutableSharedFlow<LocationProviderState>()

    var locationProviderJob: Job? = null

    // Runs the location provider only while the shared flow has subscribers
    sharedFlow.subscriptionCount
            .map { count -> count > 0 }
            .distinctUntilChanged()
            .onEach { startProvider ->
                if (startProvider) {
                    // distinctUntilChanged makes a count going from 1 to 2 do nothing; only 0 to 1
                    // starts a job and only a return to 0 cancels it.
                    locationProviderJob = locationProviderScope.launch {
                        locationProviderCallbackFlow.collect {
                            sharedFlow.emit(it)
                        }
                    }
                } else {
                    locationProviderJob?.cancel()
                }
            }
            .launchIn(locationProviderScope)

    // Requests a fresh fix at the configured priority with no cancellation token, resumes with
    // null when none is found, and rethrows the task's failure.
    val getLastLocation: suspend () -> Location? = {
        suspendCancellableCoroutine { cont ->
            locationProviderClient.getCurrentLocation(locationRequest.priority, null)
                .addOnSuccessListener { location ->
                    cont.resume(location?.let { Location.from(it) })
                }
                .addOnFailureListener { exception ->
                    cont.resumeWithException(exception)
                }
        }
    }

    return LocationClient(sharedFlow, getLastLocation)
}
