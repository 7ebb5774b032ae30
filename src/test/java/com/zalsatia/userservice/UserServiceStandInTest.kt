package com.zalsatia.userservice

import com.zalsatia.apistub.StandInWorld
import com.zalsatia.loginwithtokenapiclient.LoginWithTokenApiClient
import com.zalsatia.loginwithtokenapiclient.dto.LogInTokenRequest
import com.zalsatia.loginwithtokenapiclient.live
import com.zalsatia.loginwithtokenapiclient.model.LogInToken
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.orgjoinapiclient.OrgJoinApiClient
import com.zalsatia.orgjoinapiclient.live
import com.zalsatia.orgjoinapiclient.model.OrgJoinRequest
import com.zalsatia.userservice.repository.UserProfileRepository
import com.zalsatia.usertypes.OrganizationSlug
import java.net.URL
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserServiceStandInTest {
    /**
     * Read only when the lazy world is first built; changing it afterwards has no effect on that
     * world.
     */
    private var accessTokenLifetimeSeconds = 3600L
    private val world by lazy { StandInWorld(accessTokenLifetimeSeconds) }

    @After
    fun tearDown() = world.close()

    /**
     * Waits up to 30 s for the first non-null profile with this email, where null matches the
     * anonymous user; a timeout throws and fails the test.
     */
    private suspend fun profileWithEmail(email: String?) =
        withTimeout(30_000) { world.userService.userProfileFlow().first { it != null && it.email == email } }!!

    @Test
    fun firstRequestCreatesAnAnonymousUserAndStoresItsTokens() = runBlocking {
        // No tokens are stored before this call; the assertions check that this one request leaves
        // an anonymous user and both tokens behind.
        val answer = world.authenticatedNetworkClient.performNetworkRequest(
            URLRequest(HttpMethod.GET, URL(URL(world.baseUrl), "users/current"))
        )

        assertTrue(answer.getOrThrow().contains("\"email\":null"))
        assertNotNull(world.storedAccessToken())
        assertNotNull(world.storedRefreshToken())
    }

    @Test
    fun tokenCloseToExpiryIsRefreshedBeforeTheRequest() = runBlocking {
        // Set before the world is first touched, so the first token is issued with only 120 s to
        // live.
        accessTokenLifetimeSeconds = 120
        val nearExpiry = world.userService.accessToken().getOrThrow()
        // Later tokens live an hour again, so a refreshed token must differ and must expire more
        // than 300 s from now.
        world.server.accessTokenLifetimeSeconds = 3600

        val refreshed = world.userService.accessToken().getOrThrow()

        assertNotEquals(nearExpiry, refreshed)
        assertTrue(refreshed.expiration().time > Date().time + 300_000)
        assertEquals(refreshed.value, world.storedAccessToken())
        // A profile can still be fetched with the refreshed token.
        assertNotNull(world.userService.forceRefreshUserProfile())
    }

    @Test
    fun logInWithEmailReplacesTheUser() = runBlocking {
        val anonymous = profileWithEmail(null)
        world.server.signUp("driver@example.com", "secret")

        world.userService.loginWithEmail("driver@example.com", "secret")

        val profile = profileWithEmail("driver@example.com")
        assertNotEquals(anonymous.userSurrogateId, profile.userSurrogateId)
        // Forcing a refresh returns the same profile the flow published.
        assertEquals(profile, world.userService.forceRefreshUserProfile())
    }

    @Test
    fun logInWithDeepLinkToken() = runBlocking {
        world.server.signUp("driver@example.com", "secret")
        val logInToken = world.server.logInToken("driver@example.com")

        val response = LoginWithTokenApiClient.live(world.constants, world.authenticatedNetworkClient)
            .login(LogInTokenRequest(LogInToken(logInToken)))
        // The token log-in's tokens go to the user service, which must then publish the matching
        // profile and store the refresh token.
        world.userService.login(response.accessToken.value, response.refreshToken.value)

        assertEquals(response.surrogateId.value, profileWithEmail("driver@example.com").userSurrogateId)
        assertEquals(response.refreshToken.value, world.storedRefreshToken())
    }

    @Test
    fun logOutWipesTheTokensAndCreatesANewAnonymousUser() = runBlocking {
        // The start's own user is in the profile first: the user service refreshes the profile for
        // each token it publishes, and a refresh the start still has under way could land after the
        // log-in or the log-out and undo it.
        profileWithEmail(null)
        world.server.signUp("driver@example.com", "secret")
        world.userService.loginWithEmail("driver@example.com", "secret")
        val loggedIn = profileWithEmail("driver@example.com")
        val refreshToken = world.storedRefreshToken()

        world.userService.logout()

        // A null email here means a fresh anonymous user was published after log-out, with a new
        // surrogate id and refresh token.
        val anonymous = profileWithEmail(null)
        assertNotEquals(loggedIn.userSurrogateId, anonymous.userSurrogateId)
        assertNotEquals(refreshToken, world.storedRefreshToken())
        assertNotNull(world.storedAccessToken())
    }

    @Test
    fun profileAndOrganizationsAreFetchedCachedAndPublished() = runBlocking {
        val published = profileWithEmail(null)

        assertEquals(published, world.userService.userProfile())
        // A new repository over the same application returns the same profile, so it was persisted
        // and not only held in memory.
        assertEquals(published, UserProfileRepository(world.application).getUserProfile())
        // A new anonymous user belongs to no organization.
        assertEquals(emptyList<OrganizationSlug>(), world.userService.userOrgSlugs())
    }

    @Test
    fun joinAnOrganizationWithAReferralToken() = runBlocking {
        profileWithEmail(null)
        val referralToken = world.server.addOrganization("Fleet", "fleet")

        // The join goes straight to the server; the forced refresh below makes the service fetch
        // the profile again before its organization lists are read.
        OrgJoinApiClient.live(world.constants, world.authenticatedNetworkClient).join(OrgJoinRequest(referralToken))
        world.userService.forceRefreshUserProfile()

        assertEquals(listOf(OrganizationSlug("fleet")), world.userService.userOrgSlugs())
        // One organization joined gives one id; a null list would fail this check too.
        assertEquals(1, world.userService.userOrgIds()?.size)
    }
}
