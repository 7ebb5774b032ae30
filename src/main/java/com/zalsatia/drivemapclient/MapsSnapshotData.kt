/*
 * Outer JSON envelope whose data object carries the snapshot URL.
 */
package com.zalsatia.drivemapclient

import kotlinx.serialization.Serializable

@Serializable
data class MapsSnapshotData(
    val data: MapsSnapshotUrl
)
