package com.zalsatia.heartbeat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * source is "android" on phones and "automotive" on cars.
 */
@Serializable
data class DeviceMetadata(
    @SerialName("device_model") val deviceModel: String,
    @SerialName("app_version_name") val appVersionName: String,
    @SerialName("app_version_code") val appVersionCode: String,
    @SerialName("os_version") val osVersion: String,
    val source: String
)
