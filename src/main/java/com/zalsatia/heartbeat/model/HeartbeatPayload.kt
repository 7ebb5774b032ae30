/*
 * Defines the heartbeat record that kotlinx.serialization converts to and from JSON, with
 * snake_case keys for the multi-word fields.
 */
package com.zalsatia.heartbeat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The drive id and automotive sensors may be null but have no defaults, so callers must still pass
 * them, even as null.
 */
@Serializable
data class HeartbeatPayload(
    @SerialName("payload_version") val payloadVersion: String,
    @SerialName("heartbeat_id") val heartbeatId: String,
    val timestamp: String,
    @SerialName("user_id") val userId: String,
    @SerialName("gps_sensor") val gpsSensor: GPSSensor,
    @SerialName("device_metadata") val deviceMetadata: DeviceMetadata,
    @SerialName("current_drive_surrogate_id") val currentDriveSurrogateId: String?,
    @SerialName("automotive_sensors") val automotiveSensors: AutomotiveSensors?
)
