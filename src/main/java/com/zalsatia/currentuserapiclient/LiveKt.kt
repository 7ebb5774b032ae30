/*
 * Fetches the current user's profile by sending a GET to users/current with the token as the
 * Authorization header, decoding the JSON body into a UserProfile and wrapping the outcome in a
 * Result.
 */
package com.zalsatia.currentuserapiclient

import com.zalsatia.constants.Constants
import com.zalsatia.currentuserapiclient.dto.UserResponse
import com.zalsatia.currentuserapiclient.model.CurrentUserException
import com.zalsatia.networkclient.NetworkClient
import com.zalsatia.networkclient.model.HttpHeaderKey
import com.zalsatia.networkclient.model.HttpHeaderValue
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.usertypes.UserProfile
import java.net.URL
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json

fun CurrentUserApiClient.Companion.live(
  constants: Constants,
  networkClient: NetworkClient
): CurrentUserApiClient {
  // Ignoring unknown keys lets responses carry fields that UserResponse lacks without failing the
  // decode.
  val jsonConfiguration = Json { ignoreUnknownKeys = true }
  val baseURL = constants.network().baseURL()
  return CurrentUserApiClient { token ->
    try {
      // The path resolves relative to baseURL, so a base path without a trailing slash has its
      // last segment replaced.
      val request = URLRequest(
        HttpMethod.GET,
        URL(baseURL, "users/current"),
        mapOf(
          HttpHeaderKey("content-type") to HttpHeaderValue("application/json"),
          HttpHeaderKey("Authorization") to HttpHeaderValue(token.value)
        )
      )

      // A network failure becomes a CurrentUserException carrying only the message, which the
      // catch below turns into a failed Result.
      val responseModelString = networkClient.performNetworkRequest(request)
        .getOrElse { error -> throw CurrentUserException(error.message) }

      val response = jsonConfiguration.decodeFromString<UserResponse>(responseModelString)
      val userProfile = UserProfile(
        response.data.authUserId,
        response.data.surrogateId,
        response.data.email,
      )
      Result.success(userProfile)
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      Result.failure(error)
    }
  }
}
