package com.zalsatia.heartbeat.model

import kotlinx.serialization.Serializable

/**
 * Car readings; only the selected gear so far.
 */
@Serializable
data class AutomotiveSensors(
    val gear: String
)
