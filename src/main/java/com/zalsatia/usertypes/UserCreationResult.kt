/*
 * Pairs an access token with a refresh token, read from and written to snake_case JSON keys.
 */
package com.zalsatia.usertypes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserCreationResult(
    @SerialName(value = "access_token") val accessToken: String,
    @SerialName(value = "refresh_token") val refreshToken: String,
)
