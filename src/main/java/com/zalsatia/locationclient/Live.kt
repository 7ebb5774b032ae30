package com.zalsatia.locationclient

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.zalsatia.locationclient.model.LocationRequestType

/**
 * The [LocationClient] can be built from any [Context], takes an optional [LocationRequestType]
 * and optional flag indicating whether the basic client should be forced. Following example
 * demonstrates how to create the default [LocationClient] instance to retrieve current location:
 * ```kotlin
 * val locationClient = LocationClient.live(context)
 * ...
 * ```
 * @param   context which is used to check permissions and create [LocationManager] instance
 *
 * @param   forceBasic boolean flag which forces the client to be based on Android's [LocationManager]
 *
 * @param   locationRequest optional instance of [LocationRequestType].
 *                          [LocationRequestType.HighAccuracy] is default.
 *
 * @return  basic or fused [LocationClient] depending on [forceBasic] flag and availability
 *          of Google Play Services. Fused [LocationClient] is used by default.
 */
fun LocationClient.Companion.live(
    context: Context,
    forceBasic: Boolean = false,
    locationRequest: LocationRequestType = LocationRequestType.HighAccuracy(),
): LocationClient {
    // forceBasic skips the Play Services availability check entirely.
    if (forceBasic) {
        return basic(context)
    }

    val googleApiAvailability = GoogleApiAvailability.getInstance()
    val isGoogleApiOk = googleApiAvailability.isGooglePlayServicesAvailable(context)
    // SERVICE_UPDATING and SERVICE_VERSION_UPDATE_REQUIRED still select fused. Every other result,
    // such as missing or disabled, falls back to basic.
    return if (isGoogleApiOk == ConnectionResult.SUCCESS
        || isGoogleApiOk == ConnectionResult.SERVICE_UPDATING
        || isGoogleApiOk == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
    ) {
        fused(context, locationRequest)
    } else {
        basic(context)
    }
}
