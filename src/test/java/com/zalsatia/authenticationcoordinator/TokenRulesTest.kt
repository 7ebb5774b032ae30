/*
 * Tests the token rules of the refresh, replace-user and user-service clients. The first two tests
 * use echo, a NetworkClient that answers each request with its own body, so a call gets back the
 * very tokens it sent. The last two use StandInWorld's full client graph against ApiStubServer.
 * token builds an AccessToken whose payload segment carries an exp claim set the given number of
 * seconds from now.
 */
package com.zalsatia.authenticationcoordinator

import com.zalsatia.apistub.StandInWorld
import com.zalsatia.authaccesstokenrefreshclient.AuthAccessTokenRefreshClient
import com.zalsatia.authaccesstokenrefreshclient.live
import com.zalsatia.authreplaceuserclient.AuthReplaceUserClient
import com.zalsatia.authreplaceuserclient.live
import com.zalsatia.networkclient.NetworkClient
import com.zalsatia.securepreferencesclient.SecurePreferencesClient
import com.zalsatia.securepreferencesclient.notFound
import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.AccessTokenKey
import com.zalsatia.usertypes.RefreshToken
import com.zalsatia.usertypes.TokenRefreshPath
import java.net.URL
import java.util.Base64
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenRulesTest {
    private val path = URL("http://localhost/auth/refresh")

    private fun token(expiresInSeconds: Long): AccessToken {
        // exp is in whole seconds: at a clock of 1000 s, 3600 gives 4600 and -1 gives 999, a token
        // that has already expired.
        val claims = """{"exp":${System.currentTimeMillis() / 1000 + expiresInSeconds}}"""
        // The Java URL decoder in expiration accepts this unpadded text, which is how JWT segments
        // are written.
        return AccessToken("e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray()) + ".sig")
    }

    // Answers every request with the tokens it sent, and counts the requests.
    private var requests = 0
    /**
     * JUnit builds a new instance for each test, so requests starts at zero in each one; only
     * performNetworkRequest counts.
     */
    private val echo = NetworkClient(
        performNetworkRequest = { requests++; Result.success(it.httpBody!!.value) },
        performNetworkRequestAsync = { CompletableDeferred(Result.success(it.httpBody!!.value)) },
    )

    @Test
    fun refreshOrReplacementAnsweringTheSameTokenFails() = runBlocking {
        val stored = mutableListOf<String>()
        // A store that finds nothing and records each key written; an empty list at the end shows
        // nothing was saved.
        val store = SecurePreferencesClient.notFound().apply { upsert = { key, _ -> stored += key.key } }
        val accessToken = token(3600)

        val refreshed = AuthAccessTokenRefreshClient.live(store, echo)
            .retrieveAccessToken(accessToken, RefreshToken("r"), TokenRefreshPath(path), AccessTokenKey("access"))
        val replaced = AuthReplaceUserClient.live(store, echo, path, "access", "refresh")
            .replaceUserAuth(accessToken, RefreshToken("r"))

        // Both clients treat an answer equal to the token sent as a failure.
        assertTrue(refreshed.isFailure && replaced.isFailure)
        assertEquals(emptyList<String>(), stored)
    }

    @Test
    fun replacementWithAnExpiredTokenFailsBeforeAnyRequest() = runBlocking {
        val replaced = AuthReplaceUserClient.live(SecurePreferencesClient.notFound(), echo, path, "access", "refresh")
            .replaceUserAuth(token(-1), RefreshToken("r"))

        assertTrue(replaced.isFailure)
        // Zero requests shows the expiry check comes before any network call.
        assertEquals(0, requests)
    }

    @Test
    fun requestsStartedTogetherShareOneNewUser() = runBlocking {
        val world = StandInWorld()
        try {
            // Four accessToken calls start together on IO threads with an empty store.
            val tokens = List(4) { async(Dispatchers.IO) { world.userService.accessToken().getOrThrow() } }.awaitAll()

            // A single distinct token means one new user served all four calls, and that token is
            // the one stored.
            assertEquals(setOf(tokens[0]), tokens.toSet())
            assertEquals(tokens[0].value, world.storedAccessToken())
        } finally {
            world.close()
        }
    }

    @Test
    fun rejectedRefreshTokenFailsTheTokenRequest() = runBlocking {
        // Tokens last 120 seconds instead of the default 3600; the test expects the second call to
        // present the overwritten refresh token and fail.
        val world = StandInWorld(accessTokenLifetimeSeconds = 120)
        try {
            world.userService.accessToken().getOrThrow()
            world.secureStore[world.authConstants.refreshTokenKey.value] = "revoked"

            assertTrue(world.userService.accessToken().isFailure)
        } finally {
            world.close()
        }
    }
}
