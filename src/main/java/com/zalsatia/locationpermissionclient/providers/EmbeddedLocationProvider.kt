/*
 * Reports whether the device's GPS provider is switched on by asking the platform LocationManager,
 * which is fetched on first use, and passes the answer straight to the callback on the calling
 * thread.
 */
package com.zalsatia.locationpermissionclient.providers

import android.content.Context
import android.location.LocationManager
import com.zalsatia.locationpermissionclient.DriverLocationProvider

internal class EmbeddedLocationProvider(applicationContext: Context) : DriverLocationProvider {
    private val locationManager: LocationManager by lazy {
        applicationContext
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    override fun isEnabled(callback: (Boolean) -> Unit) {
        callback(
            locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)
        )
    }
}
