package com.zalsatia.locationclient.model

/**
 * A class that represents geographic location data.
 * Similar to [android.location.Location] but with fewer fields.
 *
 * @property provider The name of the provider that generated this fix.
 * @property time Returns the UTC time of this fix, in milliseconds since January 1, 1970.
 * @property latitude Returns the latitude in degrees.
 * @property longitude Returns the longitude in degrees.
 * @property altitude Returns the altitude if available, in meters above the WGS 84 reference ellipsoid.
 * @property speed Returns the speed if it is available, in meters/second over ground.
 * @property bearing Returns the bearing in degrees. Bearing is the horizontal direction of
 * travel of this device, and is not related to the device orientation.
 * @property horizontalAccuracyMeters Returns the estimated horizontal accuracy of this location, radial,
 * in meters.
 * @property verticalAccuracyMeters Returns the estimated vertical accuracy of this location, in meters.
 * @property speedAccuracyMetersPerSecond Returns the estimated speed accuracy of this location, in meters per
 * second.
 * @property bearingAccuracyDegrees Returns the estimated bearing accuracy of this location, in degrees.
 */
data class Location(
    val provider: String?,
    val time: Long,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Float,
    val bearing: Float,
    val horizontalAccuracyMeters: Float,
    val verticalAccuracyMeters: Float,
    val speedAccuracyMetersPerSecond: Float,
    val bearingAccuracyDegrees: Float,
) {
    /**
     * The platform getters return zero when a value is absent, so zero altitude, speed, bearing or
     * accuracy here may mean "not reported" rather than a measured zero. The horizontal accuracy
     * comes from the platform's plain accuracy field, and the provider is copied as is, possibly
     * null. Each conversion builds a new value, so later changes to the source fix are not seen.
     */
    companion object {
        /**
         * Summarize a [android.location.Location] into a [Location].
         *
         * @param location The [android.location.Location] to summarize.
         *
         * @return The summarized [Location].
         */
        fun from(location: android.location.Location): Location = Location(
            provider = location.provider,
            time = location.time,
            latitude = location.latitude,
            longitude = location.longitude,
            altitude = location.altitude,
            speed = location.speed,
            bearing = location.bearing,
            horizontalAccuracyMeters = location.accuracy,
            verticalAccuracyMeters = location.verticalAccuracyMeters,
            speedAccuracyMetersPerSecond = location.speedAccuracyMetersPerSecond,
            bearingAccuracyDegrees = location.bearingAccuracyDegrees,
        )
    }
}
