/*
 * Inner JSON object carrying the share link as an unparsed string.
 */
package com.zalsatia.drivercloudsharelinkapiclient.dto

import kotlinx.serialization.Serializable

@Serializable
data class Payload(
    val link: String
)
