/*
 * Builds the live DriveApiClient, whose get and delete closures send authenticated requests to
 * drive paths under the configured base URL. get decodes the response body as Response JSON, while
 * delete discards the body. Both rethrow any failure held in the network result.
 */
package com.zalsatia.driveapiclient

import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.constants.Constants
import com.zalsatia.driveapiclient.model.Response
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.types.DriveSurrogateId
import java.net.URL
import kotlinx.serialization.json.Json

fun DriveApiClient.Companion.live(
  constants: Constants,
  authenticatedNetworkClient: AuthenticatedNetworkClient
): DriveApiClient {
  // Unknown JSON fields are ignored, so extra server fields don't break decoding.
  val json = Json {
    ignoreUnknownKeys = true
  }
  // Read once; URL(base, relative) resolves against it, so a base without a trailing slash would
  // lose its last segment.
  val baseURL = constants.network().baseURL()
  return DriveApiClient(
    get = { driveSurrogateId: DriveSurrogateId ->
      val getDriveURL = URL(baseURL, "users/drives/${driveSurrogateId.value}")
      val urlRequest = URLRequest(httpMethod = HttpMethod.GET, url = getDriveURL)
      json.decodeFromString<Response>(authenticatedNetworkClient.performNetworkRequest(urlRequest).getOrThrow())
    },
    delete = { driveSurrogateId: DriveSurrogateId ->
      val deleteDriveURL = URL(baseURL, "users/drives/${driveSurrogateId.value}/soft-delete")
      val urlRequest = URLRequest(httpMethod = HttpMethod.DELETE, url = deleteDriveURL)
      authenticatedNetworkClient.performNetworkRequest(urlRequest).getOrThrow()
    }
  )
}
