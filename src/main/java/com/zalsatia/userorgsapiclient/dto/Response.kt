/*
 * Outermost decoded shape: the "data" key holds OrganizationsPayload, which holds the Payload
 * list.
 */
package com.zalsatia.userorgsapiclient.dto

import kotlinx.serialization.Serializable

@Serializable
data class Response(
    val data: OrganizationsPayload,
)
