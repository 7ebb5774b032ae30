/*
 * Builds the live login client. Each login call encodes the token request as JSON, POSTs it
 * through the authenticated network client and decodes the reply into a LoginWithTokenResponse.
 * The decoder and base URL are built once per live call and shared by every login call made
 * through the returned client.
 */
package com.zalsatia.loginwithtokenapiclient

import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.constants.Constants
import com.zalsatia.loginwithtokenapiclient.dto.LogInTokenRequest
import com.zalsatia.loginwithtokenapiclient.dto.LoginWithTokenResponse
import com.zalsatia.loginwithtokenapiclient.model.LoginWithTokenException
import com.zalsatia.networkclient.model.HttpBody
import com.zalsatia.networkclient.model.HttpHeaderKey
import com.zalsatia.networkclient.model.HttpHeaderValue
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest

import java.net.URL

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

public fun LoginWithTokenApiClient.Companion.live(
    constants: Constants,
    authenticatedNetworkClient: AuthenticatedNetworkClient
): LoginWithTokenApiClient {
    val json: Json = Json { ignoreUnknownKeys = true }
    // The callback path is resolved relative to this URL. A base path ending in a slash keeps its
    // last segment, while a base path without a trailing slash has that segment replaced.
    val baseUrl: URL = constants.network().baseURL()
    return LoginWithTokenApiClient { request: LogInTokenRequest ->
        val result: Result<String> = authenticatedNetworkClient.performNetworkRequest(
            URLRequest(
                httpMethod = HttpMethod.POST,
                url = URL(baseUrl, "auth/identity/callback"),
                headers = mapOf(
                    HttpHeaderKey("content-type") to HttpHeaderValue("application/json")
                ),
                httpBody = HttpBody(
                    value = Json.encodeToString(
                        request
                    )
                )
            )
        )
        if (result.isFailure) {
            // Only the cause's message is carried over, and it may be null.
            throw LoginWithTokenException(
                result.exceptionOrNull()?.message
            )
        } else {
            json.decodeFromString<LoginWithTokenResponse>(
                result.getOrThrow()
            )
        }
    }
}
