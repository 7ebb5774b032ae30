/*
 * Builds the production MotionActivityClient, backed by one DetectedActivitiesProvider that is
 * shared and created lazily. The two flow lambdas go through that provider. The permission lambda
 * checks ACTIVITY_RECOGNITION against the context passed in, and the availability lambda asks
 * Google Play services for its status.
 */
package com.zalsatia.motionactivityclient

import android.Manifest
import android.app.Application
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.motionactivityclient.providers.DetectedActivitiesProvider
import kotlinx.coroutines.flow.asStateFlow

fun MotionActivityClient.Companion.live(
    application: Application,
    applicationClient: ApplicationClient,
): MotionActivityClient = run {
    // Wrapping the provider in lazy delays its construction until the first flow is requested, and
    // gives both flow lambdas the same instance.
    val provider = lazy {
        DetectedActivitiesProvider(
            application = application,
            applicationClient = applicationClient
        )
    }
    MotionActivityClient(
        motionActivityFlow = { provider.value.activitiesStateFlow.asStateFlow() },
        requestActivityTransitionUpdates = { provider.value.startActivityTransitionUpdates(it) },
        permission = {
            ContextCompat.checkSelfPermission(
                /* context = */ it,
                /* permission = */ Manifest.permission.ACTIVITY_RECOGNITION
            )
        },
        isMotionActivityAvailable = {
            when (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application)) {
                // These three Play services results all count as available. A device that is still
                // updating, or that needs a Play services update, still reports true.
                ConnectionResult.SUCCESS,
                ConnectionResult.SERVICE_UPDATING,
                ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> true
                else -> false
            }
        },
    )
}
