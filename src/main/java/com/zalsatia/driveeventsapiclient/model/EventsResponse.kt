/*
 * Holds the decoded events found under the payload's events key.
 */
package com.zalsatia.driveeventsapiclient.model

import kotlinx.serialization.Serializable

@Serializable
data class EventsResponse(
    val events: List<Event>
)
