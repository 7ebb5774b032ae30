/*
 * Asks Google Play services whether the device's location settings can serve a request built from
 * the given specs, and reports through the callback whether GPS is usable. The check runs
 * asynchronously as a Task, so the callback fires later, with false when the check fails.
 */
package com.zalsatia.locationpermissionclient.providers

import android.content.Context
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task
import com.zalsatia.locationpermissionclient.DriverLocationProvider
import com.zalsatia.locationpermissionclient.FusedLocationSpecs

internal class FusedLocationProvider(
    private val applicationContext: Context,
    fusedLocationSpecs: FusedLocationSpecs
) : DriverLocationProvider {
    /**
     * Built once, on first use; the specs' fastest interval is given as the Builder's interval
     * argument and their accuracy as the priority.
     */
    private val locationRequest: LocationRequest by lazy {
        LocationRequest.Builder(fusedLocationSpecs.fastestIntervalInMs)
            .setPriority(fusedLocationSpecs.locationAccuracy)
            .build()
    }

    override fun isEnabled(callback: (Boolean) -> Unit) {
        val locationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .build()

        val task: Task<LocationSettingsResponse> =
            LocationServices
                .getSettingsClient(applicationContext)
                .checkLocationSettings(locationSettingsRequest)

        // A response without settings states counts as GPS not usable.
        task.addOnSuccessListener { response ->
            callback(response.locationSettingsStates?.isGpsUsable ?: false)
        }
        task.addOnFailureListener { callback(false) }
    }
}
