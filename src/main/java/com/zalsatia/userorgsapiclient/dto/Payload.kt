/*
 * Serializable entry of the organizations list, with id, name and slug all required strings.
 */
package com.zalsatia.userorgsapiclient.dto

import kotlinx.serialization.Serializable

@Serializable
data class Payload(
    val id: String,
    val name: String,
    val slug: String,
)
