/*
 * Supplies an access token, taken in turn from an in-memory cache, from secure preferences
 * storage, from a refresh call, or from creating a new user. retrieveAccessToken holds the mutex
 * while it checks the cached token and reads the stored access and refresh tokens. It then hands
 * them to returnTokenFromPublisher, which keeps a fresh stored token, refreshes a stale one, or
 * creates a user when either token is missing. Every write to cachedToken also goes into a state
 * flow, so collectors of accessTokenFlow see each new token.
 */
package com.zalsatia.authenticationcoordinator

import com.zalsatia.authaccesstokenrefreshclient.AuthAccessTokenRefreshClient
import com.zalsatia.authreplaceuserclient.AuthReplaceUserClient
import com.zalsatia.authusercreationclient.AuthUserCreationClient
import com.zalsatia.securepreferencesclient.SecurePreferencesClient
import com.zalsatia.securepreferencesclient.SecurePreferencesKey
import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.ApiKey
import com.zalsatia.usertypes.AuthConstants
import com.zalsatia.usertypes.RefreshToken
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AuthenticationCoordinator(
    private val tokenRefreshClient: AuthAccessTokenRefreshClient,
    private val userCreationClient: AuthUserCreationClient,
    private val securePreferencesClient: SecurePreferencesClient,
    private val replaceUserClient: AuthReplaceUserClient,
    private val authConstants: AuthConstants,
    private val driverAPIKey: ApiKey,
    private val secondsBeforeExpirationToRenewToken: Int,
) {

    private val mutex = Mutex()
    private val mutableAccessTokenFlow = MutableStateFlow<AccessToken?>(null)
    /**
     * The setter copies each write into mutableAccessTokenFlow, so the flow always shows the same
     * value as the cache.
     */
    private var cachedToken: AccessToken? = null
        set(value) {
            mutableAccessTokenFlow.value = value
            field = value
        }

    /**
     * Each new collector first starts a retrieval, then follows later state changes. A failed
     * retrieval or a logout produces null, which filterNotNull drops.
     */
    val accessTokenFlow: Flow<AccessToken> = mutableAccessTokenFlow
        .onStart { emit(retrieveAccessToken().getOrNull()) }
        .filterNotNull()

    // One caller at a time, so callers that start together share one new user or one refresh.
    suspend fun retrieveAccessToken(): Result<AccessToken> = mutex.withLock {
        // This local shadows the property. An expired cached token counts as absent, so the code
        // falls through to the stored tokens.
        val cachedToken = cachedToken.takeIf { it?.isTokenExpired() == false }
        if (cachedToken != null) {
            Result.success(cachedToken)
        } else {
            val accessToken = securePreferencesClient.get(SecurePreferencesKey(authConstants.accessTokenKey.value))?.value?.let { AccessToken(it) }
            val refreshToken = securePreferencesClient.get(SecurePreferencesKey(authConstants.refreshTokenKey.value))?.value?.let { RefreshToken(it) }
            returnTokenFromPublisher(accessToken, refreshToken)
        }
    }

    /**
     * This runs without the mutex. getOrThrow rethrows a failed replacement before the cache is
     * touched.
     */
    suspend fun replaceUserWith(newAccessToken: String, newRefreshToken: String): AccessToken {
        val token = replaceUserClient.replaceUserAuth(AccessToken(newAccessToken), RefreshToken(newRefreshToken)).getOrThrow()
        cachedToken = token
        return token
    }

    suspend fun logout() {
        mutex.withLock {
            securePreferencesClient.deleteAll()
            cachedToken = null
        }
        retrieveAccessToken()
    }

    // A token counts as expired once it is within the renewal margin of its expiration.
    private fun AccessToken.isTokenExpired(): Boolean {
        // With a margin of 60 seconds, a token that expires 30 seconds from now counts as expired,
        // and one that expires 90 seconds from now does not.
        return expiration().time < Date().time + secondsBeforeExpirationToRenewToken * 1000
    }

    private suspend fun returnTokenFromPublisher(accessToken: AccessToken?, refreshToken: RefreshToken?): Result<AccessToken> {
        // Both tokens must be stored. If only one is stored, the code creates a new user instead
        // of refreshing.
        return if (accessToken != null && refreshToken != null) {
            if (!accessToken.isTokenExpired()) {
                cachedToken = accessToken
                Result.success(accessToken)
            } else {
                invokeAccessTokenRefreshClient(accessToken, refreshToken)
            }

        } else {
            invokeUserCreationClient()
        }
    }

    private suspend fun invokeAccessTokenRefreshClient(
        accessToken: AccessToken,
        refreshToken: RefreshToken
    ): Result<AccessToken> {
        val result = tokenRefreshClient.retrieveAccessToken(
            accessToken,
            refreshToken,
            authConstants.tokenRefreshPath,
            authConstants.accessTokenKey
        )

        // On failure the cache and the flow keep their old value, and the caller still gets the
        // failed Result.
        if (result.isSuccess) {
            cachedToken = result.getOrNull()
        }

        return result
    }

    private suspend fun invokeUserCreationClient(): Result<AccessToken> {
        val result = userCreationClient.createUser(
            authConstants.userCreationPath,
            driverAPIKey,
            authConstants.accessTokenKey,
            authConstants.refreshTokenKey
        )

        if (result.isSuccess) {
            cachedToken = result.getOrNull()
        }

        return result
    }
}
