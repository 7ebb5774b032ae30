/*
 * Builds the live refresh client. It posts both tokens to the refresh path and decodes the reply
 * as an AccessToken. The new token is stored in secure preferences under the given key only when
 * it differs from the token sent. Decoding, storage and IO errors become failed Results, while any
 * other exception propagates.
 */
package com.zalsatia.authaccesstokenrefreshclient

import com.zalsatia.networkclient.NetworkClient
import com.zalsatia.securepreferencesclient.SecurePreferencesClient
import com.zalsatia.securepreferencesclient.SecurePreferencesClientException
import com.zalsatia.securepreferencesclient.SecurePreferencesKey
import com.zalsatia.securepreferencesclient.SecurePreferencesValue
import com.zalsatia.usertypes.AccessToken
import java.io.IOException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

fun AuthAccessTokenRefreshClient.Companion.live(
  securePreferencesClient: SecurePreferencesClient,
  networkClient: NetworkClient
): AuthAccessTokenRefreshClient {
  // Unknown fields in the reply are skipped, so extra server data does not break decoding.
  val json = Json { ignoreUnknownKeys = true }

  return AuthAccessTokenRefreshClient(
    retrieveAccessToken = { accessToken, refreshToken, tokenRefreshPath, accessTokenKey ->
      val urlRequest = URLRequestBuilder.build(tokenRefreshPath, accessToken, refreshToken)
      try {
        // getOrThrow rethrows a failed network Result so the catch blocks below can map it.
        val response = networkClient
          .performNetworkRequest(urlRequest)
          .getOrThrow()

        val refreshedAccessToken =
          json.decodeFromString<AccessToken>(deserializer = AccessToken.serializer(), string = response)

        // Getting back the same token means no refresh happened, so this fails and nothing is
        // stored.
        return@AuthAccessTokenRefreshClient when (accessToken == refreshedAccessToken) {
          true -> Result.failure(
            AuthTokenRefreshException(
              message = "input access token returned, not refreshed"
            )
          )

          false -> {
            // The token is stored before success is returned; an upsert exception is caught below
            // as a failure.
            securePreferencesClient.upsert(
              SecurePreferencesKey(accessTokenKey.value),
              SecurePreferencesValue(refreshedAccessToken.value)
            )
            Result.success(refreshedAccessToken)
          }
        }

      } catch (exception: SerializationException) {
        return@AuthAccessTokenRefreshClient Result.failure(
          exception = exception
        )

      } catch (exception: SecurePreferencesClientException) {
        return@AuthAccessTokenRefreshClient Result.failure(
          exception = exception
        )

      } catch (exception: IOException) {
        return@AuthAccessTokenRefreshClient Result.failure(
          exception = exception
        )
      }
    }
  )
}
