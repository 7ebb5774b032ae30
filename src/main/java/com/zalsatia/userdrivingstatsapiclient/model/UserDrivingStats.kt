/*
 * Maps one user's driving totals from snake_case JSON keys; only the score may be null, as the
 * no-score mock shows for a user without one.
 */
package com.zalsatia.userdrivingstatsapiclient.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserDrivingStats(
    @SerialName("driver_score")
    val driverScore: Float?,
    @SerialName("distance_driven_in_meters")
    val distanceDrivenInMeters: Float,
    @SerialName("time_driven_in_seconds")
    val timeDrivenInSeconds: Float,
    @SerialName("trip_count")
    val tripCount: Int,
)
