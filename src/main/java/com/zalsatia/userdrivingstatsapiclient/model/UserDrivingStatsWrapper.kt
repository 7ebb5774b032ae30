/*
 * Serializable wrapper that nests one UserDrivingStats value under a data property.
 */
package com.zalsatia.userdrivingstatsapiclient.model

import kotlinx.serialization.Serializable

@Serializable
data class UserDrivingStatsWrapper(
    val data: UserDrivingStats
)
