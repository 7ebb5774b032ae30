/*
 * Decodes a JSON object whose snake_case keys map to a cloud link and a sync percentage.
 */
package com.zalsatia.driveapiclient.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Response(
    @SerialName("driver_cloud_link") val driverCloudLink: String,
    @SerialName("percentage_synced") val percentageSynced: Float
)
