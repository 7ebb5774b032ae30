package com.zalsatia.locationpermissionclient

/**
 * Request settings for the fused provider: the interval in milliseconds and a
 * com.google.android.gms.location.Priority value.
 */
internal data class FusedLocationSpecs(
    val fastestIntervalInMs: Long,
    val locationAccuracy: Int,
)
