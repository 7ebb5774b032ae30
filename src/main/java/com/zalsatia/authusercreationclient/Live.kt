/*
 * Builds the networked client. It forms the request, sends it, and decodes the JSON reply into a
 * UserCreationResult. It then stores both tokens under the caller's keys and returns the access
 * token. Serialization, host-lookup, preference-storage and I/O exceptions are caught and become a
 * failed Result instead of escaping.
 */
package com.zalsatia.authusercreationclient

import com.zalsatia.networkclient.NetworkClient
import com.zalsatia.securepreferencesclient.SecurePreferencesClient
import com.zalsatia.securepreferencesclient.SecurePreferencesClientException
import com.zalsatia.securepreferencesclient.SecurePreferencesKey
import com.zalsatia.securepreferencesclient.SecurePreferencesValue
import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.UserCreationResult

import java.io.IOException
import java.net.UnknownHostException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

fun AuthUserCreationClient.Companion.live(
    securePreferencesClient: SecurePreferencesClient,
    networkClient: NetworkClient
): AuthUserCreationClient {
    // Fields that the server sends beyond those in UserCreationResult are skipped rather than
    // making decoding fail.
    val json = Json {
        ignoreUnknownKeys = true
    }

    return AuthUserCreationClient { path, apiKey, accessTokenKey, refreshTokenKey ->
        val request = URLRequestBuilder.build(path, apiKey)

        try {
            // getOrThrow turns a failed network Result back into an exception, so the catch blocks
            // below can map it.
            val response = networkClient.performNetworkRequest(request).getOrThrow()
            val output = json.decodeFromString<UserCreationResult>(response)

            // Both tokens are persisted before the access token is handed back.
            securePreferencesClient.upsert(
                SecurePreferencesKey(accessTokenKey.value),
                SecurePreferencesValue(output.accessToken)
            )

            // If this upsert throws, the access token has already been stored while the refresh
            // token has not.
            securePreferencesClient.upsert(
                SecurePreferencesKey(refreshTokenKey.value),
                SecurePreferencesValue(output.refreshToken)
            )

            Result.success(AccessToken(output.accessToken))
        } catch (exception: SerializationException) {
            Result.failure(exception)
        } catch (exception: UnknownHostException) {
            Result.failure(exception)
        } catch (exception: SecurePreferencesClientException) {
            Result.failure(exception)
        } catch (exception: IOException) {
            Result.failure(exception)
        }
    }
}
