package com.zalsatia.heartbeat.model

import kotlinx.serialization.Serializable

/**
 * The device's last fix; -1.0 for both coordinates when no location could be read.
 */
@Serializable
data class GPSSensor(
    val timestamp: String,
    val latitude: Double,
    val longitude: Double
)
