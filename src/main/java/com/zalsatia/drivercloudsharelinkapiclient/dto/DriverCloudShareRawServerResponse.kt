/*
 * JSON envelope of the share response; the link sits under data.
 */
package com.zalsatia.drivercloudsharelinkapiclient.dto

import kotlinx.serialization.Serializable

@Serializable
data class DriverCloudShareRawServerResponse(
    val data: Payload
)
