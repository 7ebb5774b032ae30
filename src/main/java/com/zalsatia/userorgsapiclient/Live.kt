/*
 * Builds a live UserOrgsApiClient whose get function fetches the current user's organizations
 * through the NetworkClient. Each call sends a GET for users/current/organizations resolved
 * against the base URL, with the access token as the Authorization header. It then decodes the
 * body into Response and maps each entry to an Organization. Exceptions thrown along the way
 * become a failed Result, except a thrown CancellationException, which is rethrown.
 */
package com.zalsatia.userorgsapiclient

import com.zalsatia.constants.Constants
import com.zalsatia.networkclient.NetworkClient
import com.zalsatia.networkclient.model.HttpHeaderKey
import com.zalsatia.networkclient.model.HttpHeaderValue
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.userorgsapiclient.dto.Response
import com.zalsatia.userorgsapiclient.model.UserOrgException
import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.Organization
import com.zalsatia.usertypes.OrganizationId
import com.zalsatia.usertypes.OrganizationName
import com.zalsatia.usertypes.OrganizationSlug
import java.net.URL
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json

fun UserOrgsApiClient.Companion.live(
    constants: Constants,
    networkClient: NetworkClient
): UserOrgsApiClient {
    // Ignoring unknown keys lets the body carry fields that Response does not declare without
    // failing decoding.
    val jsonDecoder = Json {
        ignoreUnknownKeys = true
    }
    // The base URL is resolved once, when the client is built
    val baseURL = constants.network().baseURL()

    return UserOrgsApiClient { accessToken: AccessToken ->
        runCatching {
            val data = networkClient.performNetworkRequest(
                URLRequest(
                    HttpMethod.GET,
                    URL(baseURL, "users/current/organizations"),
                    mapOf(
                        HttpHeaderKey("content-type") to HttpHeaderValue("application/json"),
                        HttpHeaderKey("Authorization") to HttpHeaderValue(accessToken.value)
                    )
                )
            ).getOrElse {
                // A failed network Result becomes a UserOrgException built from the message alone,
                // so the original exception object is not passed on.
                throw UserOrgException(it.message)
            }

            val decoded = jsonDecoder.decodeFromString(
                Response.serializer(),
                data
            )

            // Entries map one-to-one and in order, so an empty list in the body gives an empty
            // successful list.
            decoded.data.organizations.map {
                Organization(
                    id = OrganizationId(it.id),
                    slug = OrganizationSlug(it.slug),
                    name = OrganizationName(it.name)
                )
            }
        }.onFailure { if (it is CancellationException) throw it }
    }
}
