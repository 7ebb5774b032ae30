/*
 * Models the JSON envelope that holds a Payload under data.
 */
package com.zalsatia.currentuserapiclient.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails if data is missing, since it has no default.
 */
@Serializable
data class UserResponse(val data: Payload)
