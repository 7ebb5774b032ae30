/*
 * Builds the production client, whose get sends an authenticated GET for the current user's
 * driving stats, rethrows any request failure, and decodes the JSON wrapper to return only its
 * data field.
 */
package com.zalsatia.userdrivingstatsapiclient

import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.constants.Constants
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.userdrivingstatsapiclient.model.UserDrivingStatsWrapper
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.decodeFromString

fun UserDrivingStatsApiClient.Companion.live(
    constants: Constants,
    authNetworkClient: AuthenticatedNetworkClient
): UserDrivingStatsApiClient {
    val json = Json {
        ignoreUnknownKeys = true
    }

    // The relative path resolves against this by URL rules, so a base without a trailing slash
    // loses its last path segment.
    val baseURL = constants.network().baseURL()

    return UserDrivingStatsApiClient(
        get = {
            val url = URL(baseURL, "users/current/driving-stats")
            val data =
                authNetworkClient.performNetworkRequest(URLRequest(HttpMethod.GET, url)).getOrThrow()
            return@UserDrivingStatsApiClient json.decodeFromString<UserDrivingStatsWrapper>(data).data
        }
    )
}
