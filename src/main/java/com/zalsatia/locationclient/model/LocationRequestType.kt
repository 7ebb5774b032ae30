package com.zalsatia.locationclient.model

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A class that represents a location request type.
 *
 * @property priority The minimum priority level for location updates.
 * @property updateInterval The desired time between location updates.
 * @property minDistanceFilter The minimum distance filter in meters between consecutive location updates.
 */
sealed class LocationRequestType {
    /**
     * A class that represents a request for high accuracy mode.
     *
     * @property priority The minimum priority level for location updates. Default is [Priority.PRIORITY_HIGH_ACCURACY].
     * @property updateInterval The desired time between location updates. Default is 1 second.
     * @property minDistanceFilter The minimum distance filter in meters between consecutive location updates.
     * Default is 1 meter.
     */
    data class HighAccuracy(
        override val priority: Int = Priority.PRIORITY_HIGH_ACCURACY,
        override val updateInterval: Duration = 1.toDuration(DurationUnit.SECONDS),
        override val minDistanceFilter: Float = 1f,
    ) : LocationRequestType()

    /**
     * A class that represents a request for low power mode.
     *
     * @property priority The minimum priority level for location updates. Default is [Priority.PRIORITY_BALANCED_POWER_ACCURACY].
     * @property updateInterval The desired time between location updates. Default is 5 seconds.
     * @property minDistanceFilter The minimum distance filter in meters between consecutive location updates.
     * Default is 300 meters.
     */
    data class LowPower(
        override val priority: Int = Priority.PRIORITY_BALANCED_POWER_ACCURACY,
        override val updateInterval: Duration = 5.toDuration(DurationUnit.SECONDS),
        override val minDistanceFilter: Float = 300f,
    ) : LocationRequestType()

    /**
     * The priority level as one of [Priority.PRIORITY_HIGH_ACCURACY], [Priority.PRIORITY_BALANCED_POWER_ACCURACY],
     * [Priority.PRIORITY_PASSIVE], or [Priority.PRIORITY_LOW_POWER].
     */
    abstract val priority: Int

    /**
     * The desired time between location updates.
     */
    abstract val updateInterval: Duration

    /**
     * The minimum distance filter in meters between consecutive location updates.
     */
    abstract val minDistanceFilter: Float

    /**
     * Create a [LocationRequest] representation based on this [LocationRequestType].
     *
     * @return The new [LocationRequest] instance.
     */
    fun createRequest(): LocationRequest =
        LocationRequest.Builder(priority, updateInterval.inWholeMilliseconds)
            .setMinUpdateDistanceMeters(minDistanceFilter)
            .build()
}
