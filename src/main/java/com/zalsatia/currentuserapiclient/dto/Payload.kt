package com.zalsatia.currentuserapiclient.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Wrapped in UserResponse: { data: { auth_user_id, surrogate_id, email } }.
@Serializable
data class Payload(
    @SerialName("auth_user_id") val authUserId: String,
    @SerialName("surrogate_id") val surrogateId: String,
    val email: String? = null,
)
