/*
 * Models the response body, whose "data" object wraps the roadside URL.
 */
package com.zalsatia.perksapiclient

import kotlinx.serialization.Serializable

@Serializable
public data class RoadsideData(val data: RoadsideURL)
