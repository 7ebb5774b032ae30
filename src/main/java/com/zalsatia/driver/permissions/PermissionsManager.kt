/*
 * Reports whether the app currently holds each of several runtime permissions: location,
 * battery-optimization exemption, background location, camera, notifications, audio recording and
 * activity recognition. Every check asks ActivityCompat about the Context given to the constructor
 * and compares the answer with PackageManager constants.
 */
package com.zalsatia.driver.permissions

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

class PermissionsManager(private val context: Context) {

    /**
     * True when either the precise or the approximate location grant is held, so holding only one
     * of the two is enough.
     */
    fun hasAnyLocationPermission() =
        ActivityCompat.checkSelfPermission(
            context,
            permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(
                context,
                permission.ACCESS_COARSE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED

    fun hasIgnoreBatteryOptimizationPermission() =
        ActivityCompat.checkSelfPermission(
            context,
            permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
        ) == PackageManager.PERMISSION_GRANTED

    fun hasBackgroundLocationPermission() =
        ActivityCompat.checkSelfPermission(
            context,
            permission.ACCESS_BACKGROUND_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * True only when approximate location is granted and precise location is denied, for example
     * when the user allowed approximate location but not precise.
     */
    fun hasOnlyCoarseLocationPermission() =
        ActivityCompat.checkSelfPermission(
            context,
            permission.ACCESS_COARSE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context,
                permission.ACCESS_FINE_LOCATION,
            ) == PackageManager.PERMISSION_DENIED

    /**
     * Each of these single-permission checks returns true only on an exact PERMISSION_GRANTED
     * answer.
     */
    fun hasCameraPermission() =
        ActivityCompat.checkSelfPermission(context, permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun hasNotificationsPermission() =
        ActivityCompat.checkSelfPermission(context, permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    fun hasRecordAudioPermission() =
        ActivityCompat.checkSelfPermission(context, permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    fun hasDetectedActivitiesPermission() =
        ActivityCompat.checkSelfPermission(
            context,
            permission.ACTIVITY_RECOGNITION,
        ) == PackageManager.PERMISSION_GRANTED

}
