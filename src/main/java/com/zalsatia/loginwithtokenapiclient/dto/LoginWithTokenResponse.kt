/*
 * Models the JSON reply to a token log-in. The access and refresh tokens are read and written
 * through this package's string serializers, which the field annotations name. The "surrogate_id"
 * field uses whatever serializer UserSurrogateId itself provides.
 */
package com.zalsatia.loginwithtokenapiclient.dto

import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.RefreshToken
import com.zalsatia.usertypes.UserSurrogateId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginWithTokenResponse(
    @SerialName("access_token")
    @Serializable(with = RawAccessTokenSerializer::class)
    val accessToken: AccessToken,
    @SerialName("refresh_token")
    @Serializable(with = RawRefreshTokenSerializer::class)
    val refreshToken: RefreshToken,
    @SerialName("surrogate_id") val surrogateId: UserSurrogateId,
)
