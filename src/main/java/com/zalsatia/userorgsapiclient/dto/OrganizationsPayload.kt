/*
 * Serializable wrapper whose required "organizations" key decodes into a list of Payload entries.
 */
package com.zalsatia.userorgsapiclient.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrganizationsPayload(
    val organizations: List<Payload>,
)
