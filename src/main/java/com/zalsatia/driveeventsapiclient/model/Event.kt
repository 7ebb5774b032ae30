/*
 * Holds one drive event decoded from JSON, mapping its snake_case keys onto these properties.
 */
package com.zalsatia.driveeventsapiclient.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Dates stay Long, and only the start point is kept, as Float coordinates.
 */
@Serializable
data class Event(
    @SerialName("start_date")
    val startDate: Long,
    @SerialName("end_date")
    val endDate: Long,
    @SerialName("start_latitude")
    val startLatitude: Float,
    @SerialName("start_longitude")
    val startLongitude: Float,
    val type: String
)
