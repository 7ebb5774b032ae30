/*
 * Adapts location engine callbacks to a LocationListener: each success forwards the result's last
 * location, possibly null, and failures are ignored without notifying the listener.
 */
package com.zalsatia.madas.utilities

import com.mapbox.android.core.location.LocationEngineCallback
import com.mapbox.android.core.location.LocationEngineResult

class LocationListeningCallback(private val listener: LocationListener) : LocationEngineCallback<LocationEngineResult> {
    override fun onSuccess(result: LocationEngineResult) {
        listener.locationReceived(result.lastLocation)
    }

    override fun onFailure(exception: Exception) {}
}
