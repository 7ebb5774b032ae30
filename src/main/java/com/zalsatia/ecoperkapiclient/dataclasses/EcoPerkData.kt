/*
 * Top-level response shape, expected as {"data": {"count": n}}.
 */
package com.zalsatia.ecoperkapiclient.dataclasses

import kotlinx.serialization.Serializable

@Serializable
internal data class EcoPerkData(
    val data: TreeCount,
)
