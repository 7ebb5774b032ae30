/*
 * Builds a live client that posts both tokens to the refresh URL, decodes the reply as an access
 * token, stores it with the refresh token in secure preferences, and returns it. Any exception
 * along the way, from the expiry check, the network, decoding or storage, comes back as a failed
 * Result instead of being thrown.
 */
package com.zalsatia.authreplaceuserclient

import com.zalsatia.networkclient.NetworkClient
import com.zalsatia.securepreferencesclient.SecurePreferencesClient
import com.zalsatia.securepreferencesclient.SecurePreferencesKey
import com.zalsatia.securepreferencesclient.SecurePreferencesValue
import com.zalsatia.usertypes.AccessToken
import kotlinx.serialization.json.Json
import java.net.URL
import java.util.Date

fun AuthReplaceUserClient.Companion.live(
    securePreferencesClient: SecurePreferencesClient,
    networkClient: NetworkClient,
    tokenRefreshPath: URL,
    accessTokenKey: String,
    refreshTokenKey: String
): AuthReplaceUserClient {
    // unknown keys mean potentially new data that can be ignored
    val json = Json { ignoreUnknownKeys = true }

    return AuthReplaceUserClient { accessToken, refreshToken ->
        try {
            // Refuses to refresh once the token's expiration is earlier than now, comparing
            // milliseconds since the epoch.
            if (accessToken.expiration().time < Date().time) throw AuthReplaceUserException("expired access token")

            val access: AccessToken
            val request = URLRequestBuilder.build(accessToken, refreshToken, tokenRefreshPath)
            val response = networkClient.performNetworkRequest(request)

            // will throw network and encoding errors
            access = json.decodeFromString<AccessToken>(response.getOrThrow())
            if (accessToken == access) throw AuthReplaceUserException("input access token returned, not refreshed") // should never happen, thats sad, but worth checking

            with(securePreferencesClient.upsert) {
                invoke(SecurePreferencesKey(accessTokenKey), SecurePreferencesValue(access.value))
                // Stores the refresh token that was passed in, because the reply is decoded only
                // as an access token.
                invoke(SecurePreferencesKey(refreshTokenKey), SecurePreferencesValue(refreshToken.value))
            }

            Result.success(access)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
