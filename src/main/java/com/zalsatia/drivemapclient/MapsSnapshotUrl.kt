/*
 * Binds the required snapshot_url JSON key to snapshotUrl.
 */
package com.zalsatia.drivemapclient

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MapsSnapshotUrl(
    @SerialName("snapshot_url")
    val snapshotUrl: String
)
