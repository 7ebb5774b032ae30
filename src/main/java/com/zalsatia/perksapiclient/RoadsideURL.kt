/*
 * Maps the JSON key roadside_url to roadsideUrl. A missing key makes decoding fail.
 */
package com.zalsatia.perksapiclient

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class RoadsideURL(@SerialName("roadside_url") val roadsideUrl: String)
