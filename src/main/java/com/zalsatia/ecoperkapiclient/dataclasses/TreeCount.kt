/*
 * Inner data object, whose count must be a JSON integer fitting an Int.
 */
package com.zalsatia.ecoperkapiclient.dataclasses

import kotlinx.serialization.Serializable

@Serializable
internal data class TreeCount(
    val count: Int,
)
