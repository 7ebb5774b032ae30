/*
 * Builds the networked client: each get performs an authenticated GET for one drive's events,
 * decodes the JSON wrapper and returns its data field.
 */
package com.zalsatia.driveeventsapiclient

import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.constants.Constants
import com.zalsatia.driveeventsapiclient.model.EventsResponseWrapper
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest

import java.net.URL

import kotlinx.serialization.json.Json

fun DriveEventsApiClient.Companion.live(
    constants: Constants,
    authNetworkClient: AuthenticatedNetworkClient
): DriveEventsApiClient {
    // Unknown keys are ignored, so extra server fields don't fail decoding.
    val json = Json { ignoreUnknownKeys = true }
    val network = constants.network()
    // The base URL is read once here and captured by the closure.
    val baseURL = network.baseURL.invoke()

    return DriveEventsApiClient { driveSurrogateId ->
        val id = driveSurrogateId.value
        // Relative resolution: the base path needs a trailing slash or its last segment is
        // replaced.
        val url = URL(baseURL, "users/drives/${id}/events")
        val data = authNetworkClient.performNetworkRequest.invoke(
            URLRequest(
                HttpMethod.GET,
                url
            )
        ).getOrThrow()
        val response = json.decodeFromString(
            EventsResponseWrapper.serializer(),
            data
        )
        response.data
    }
}
