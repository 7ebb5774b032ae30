package com.zalsatia.userservice

import com.zalsatia.apistub.StandInWorld
import com.zalsatia.currentuserapiclient.CurrentUserApiClient
import com.zalsatia.currentuserapiclient.live
import com.zalsatia.loginwithtokenapiclient.LoginWithTokenApiClient
import com.zalsatia.loginwithtokenapiclient.dto.LogInTokenRequest
import com.zalsatia.loginwithtokenapiclient.live
import com.zalsatia.loginwithtokenapiclient.model.LogInToken
import com.zalsatia.loginwithtokenapiclient.model.LoginWithTokenException
import com.zalsatia.orgjoinapiclient.OrgJoinApiClient
import com.zalsatia.orgjoinapiclient.live
import com.zalsatia.orgjoinapiclient.model.OrgJoinRequest
import com.zalsatia.userorgsapiclient.UserOrgsApiClient
import com.zalsatia.userorgsapiclient.live
import com.zalsatia.userservice.exceptions.ReplaceUserException
import com.zalsatia.usertypes.AccessToken
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorStatusTest {
    private val world = StandInWorld()

    @After
    fun tearDown() = world.close()

    @Test
    fun unknownTokenIsAFailureForProfileAndOrganizations() = runBlocking {
        val unknown = AccessToken("e30.e30.sig")

        // Both clients report the rejection as a failed Result rather than throwing.
        assertTrue(CurrentUserApiClient.live(world.constants, world.networkClient).get(unknown).isFailure)
        assertTrue(UserOrgsApiClient.live(world.constants, world.networkClient).get(unknown).isFailure)
    }

    @Test
    fun rejectedLogInsAndJoinsThrowAndKeepTheUser() = runBlocking {
        world.server.signUp("driver@example.com", "secret")
        // The token read here is what the last assertion compares against.
        val token = world.userService.accessToken().getOrThrow()

        // loginWithEmail throws ReplaceUserException on a wrong password; runCatching turns the
        // throw into a value that can be checked.
        assertTrue(runCatching { world.userService.loginWithEmail("driver@example.com", "wrong") }.exceptionOrNull() is ReplaceUserException)
        assertTrue(
            runCatching {
                // An unknown log-in token throws LoginWithTokenException.
                LoginWithTokenApiClient.live(world.constants, world.authenticatedNetworkClient).login(LogInTokenRequest(LogInToken("unknown")))
            }.exceptionOrNull() is LoginWithTokenException
        )
        // For the unknown join code, any failure will do, whatever its type.
        assertTrue(runCatching { OrgJoinApiClient.live(world.constants, world.authenticatedNetworkClient).join(OrgJoinRequest("unknown")) }.isFailure)
        // None of the three rejections replaced the access token.
        assertEquals(token, world.userService.accessToken().getOrThrow())
    }
}
