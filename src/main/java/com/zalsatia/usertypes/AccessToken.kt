package com.zalsatia.usertypes

import java.util.Base64
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * A JWT access token, decoded from the auth responses' "access_token".
 */
@Serializable
data class AccessToken(
    @SerialName("access_token")
    val value: String
) {
    /**
     * The token's "exp" claim (seconds since the epoch) as a date.
     */
    fun expiration(): Date {
        val payload = String(Base64.getUrlDecoder().decode(value.split(".")[1]))
        return Date(Json.parseToJsonElement(payload).jsonObject.getValue("exp").jsonPrimitive.long * 1000)
    }
}
