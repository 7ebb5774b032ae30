/*
 * Builds the network-backed client: each call POSTs an authenticated JSON request for a drive's
 * share path, decodes the response, and returns its link as a URL.
 */
package com.zalsatia.drivercloudsharelinkapiclient

import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.constants.Constants
import com.zalsatia.drivercloudsharelinkapiclient.dto.DriverCloudShareRawServerResponse
import com.zalsatia.drivercloudsharelinkapiclient.model.DriverCloudShareLinkException
import com.zalsatia.networkclient.model.HttpHeaderKey
import com.zalsatia.networkclient.model.HttpHeaderValue
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import java.net.URL
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

fun DriverCloudShareLinkApiClient.Companion.live(
    constants: Constants,
    authenticatedNetworkClient: AuthenticatedNetworkClient
): DriverCloudShareLinkApiClient {
    // Unknown response fields are ignored, so only data.link must be present.
    val json = Json { ignoreUnknownKeys = true }
    val baseURL = constants.network().baseURL()

    return DriverCloudShareLinkApiClient { driveSurrogateId ->
        val path = "share/drives/${driveSurrogateId.value}"

        // The path is resolved against baseURL, so a base without a trailing slash loses its last
        // path segment.
        val urlRequest: URLRequest = URLRequest(
            HttpMethod.POST,
            URL(baseURL, path),
            mapOf(HttpHeaderKey("content-type") to HttpHeaderValue("application/json"))
        )

        // Request failures are rethrown as DriverCloudShareLinkException with the original
        // message; decode or URL errors escape directly because map does not catch them.
        authenticatedNetworkClient.performNetworkRequest(urlRequest)
            .onFailure { throw DriverCloudShareLinkException(it.message) }
            .map { json.decodeFromString<DriverCloudShareRawServerResponse>(it) }
            .map { URL(it.data.link) }
            .getOrThrow()
    }
}
