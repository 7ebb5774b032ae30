/*
 * Matches the outer data object around the events list and is hidden outside this module.
 */
package com.zalsatia.driveeventsapiclient.model

import kotlinx.serialization.Serializable

@Serializable
internal data class EventsResponseWrapper(
    val data: EventsResponse
)
