/*
 * A serializable token holder whose value maps to the refresh_token field; its companion supplies
 * two fixed instances.
 */
package com.zalsatia.usertypes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshToken(
    @SerialName ("refresh_token")
    val value: String
){
    companion object{
        val fakeRefreshToken = RefreshToken("fake token")
        val validRefreshToken = RefreshToken("REFRESH_TOKEN_PLACEHOLDER")
    }
}
