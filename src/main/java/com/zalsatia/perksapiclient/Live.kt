/*
 * Builds the live perks client, which fetches the roadside URL with an authenticated GET and
 * decodes it from the JSON response.
 */
package com.zalsatia.perksapiclient

import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.constants.Constants
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import java.net.URL
import kotlinx.serialization.json.Json

public fun PerksApiClient.Companion.live(constants: Constants, authNetworkClient: AuthenticatedNetworkClient): PerksApiClient {
  // Extra response fields are skipped, but a missing data or roadside_url field still fails
  // decoding with an exception.
  val json = Json { ignoreUnknownKeys = true }
  // The base URL is read once, when the client is built, and is not re-read on each call.
  val baseUrl = constants.network().baseURL()
  return PerksApiClient { json.decodeFromString<RoadsideData>(authNetworkClient.performNetworkRequest(URLRequest(httpMethod = HttpMethod.GET, url=URL(baseUrl, "perks/roadside/url"))).getOrThrow()).data.roadsideUrl }
}
