package com.zalsatia.locationclient.extensions

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * Checks if location permission is granted.
 * @return True if permission is granted.
 */
internal fun Context.isLocationPermitted(): Boolean {
    // Either grant is enough, so a caller may hold only coarse access and receive approximate
    // fixes.
    return hasPermission(ACCESS_FINE_LOCATION) || hasPermission(ACCESS_COARSE_LOCATION)
}

/**
 * Checks if location  service is enabled.
 *
 * @return True if service is enabled.
 */
internal fun Context.isLocationEnabled(): Boolean {
    // Retrieves the [LocationManager] service.
    val locationManager by lazy {
        getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    // Reports whether device location is switched on, which is separate from whether this app
    // holds a location grant.
    return LocationManagerCompat.isLocationEnabled(locationManager)
}

/**
 * Check if the given permission has already been granted.
 *
 * @param permission The permission to check.
 *
 * @return True if permission is granted.
 */
private fun Context.hasPermission(permission: String): Boolean {
    // Any result other than a grant, such as a denial, counts as not permitted.
    return ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}
