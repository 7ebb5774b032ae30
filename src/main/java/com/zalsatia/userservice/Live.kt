/*
 * Builds a live UserService from authentication, storage and network clients. live first stores
 * them all in the shared `current` world. It then starts an IO coroutine that refreshes the stored
 * profile for each new access token, and returns a UserService whose lambdas look up `current`
 * each time they run. The login paths pass tokens to the authentication coordinator and turn any
 * failure into ReplaceUserException. refreshUserProfile fetches the user and their organizations
 * at the same time and saves them together.
 */
package com.zalsatia.userservice

import android.content.Context
import com.zalsatia.authaccesstokenrefreshclient.AuthAccessTokenRefreshClient
import com.zalsatia.authreplaceuserclient.AuthReplaceUserClient
import com.zalsatia.authusercreationclient.AuthUserCreationClient
import com.zalsatia.constants.Constants
import com.zalsatia.networkclient.NetworkClient
import com.zalsatia.networkclient.model.HttpBody
import com.zalsatia.networkclient.model.HttpHeaderKey
import com.zalsatia.networkclient.model.HttpHeaderValue
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.securepreferencesclient.SecurePreferencesClient
import com.zalsatia.userservice.exceptions.ReplaceUserException
import com.zalsatia.userservice.util.retry
import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.ApiKey
import com.zalsatia.usertypes.AuthConstants
import com.zalsatia.usertypes.UserProfile
import java.net.URL
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.json.JSONObject

fun UserService.Companion.live(
    applicationContext: Context,
    constants: Constants,
    securePreferencesClient: SecurePreferencesClient,
    userCreationClient: AuthUserCreationClient,
    tokenRefreshClient: AuthAccessTokenRefreshClient,
    replaceUserClient: AuthReplaceUserClient,
    authConstants: AuthConstants,
    networkClient: NetworkClient,
    apiKey: ApiKey
): UserService {
    // This must be assigned before the collector is launched and before the service is returned,
    // because both read `current` rather than these parameters.
    current = UserServiceWorld(
        applicationContext = applicationContext,
        constants = constants,
        authConstants = authConstants,
        securePreferencesClient = securePreferencesClient,
        userCreationClient = userCreationClient,
        tokenRefreshClient = tokenRefreshClient,
        replaceUserClient = replaceUserClient,
        networkClient = networkClient,
        apiKey = apiKey,
    )

    // Refresh the stored profile every time a new access token is emitted.
    CoroutineScope(Dispatchers.IO).launch {
        // The launched scope is not kept anywhere, so nothing in this function cancels the
        // collection.
        current.authenticationCoordinator.accessTokenFlow
            // The token the flow's start emits is also the state it then replays: one refresh
            // each, or a second one still under way could undo a later change.
            .distinctUntilChanged()
            .collect { accessToken ->
                refreshUserProfile(accessToken)
            }
    }

    // Each entry is a lambda, so it reads `current` when it is called, not when the service is
    // built.
    return UserService(
        userProfileFlow = { current.userProfileRepository.userProfileFlow },
        userProfile = { current.userProfileRepository.getUserProfile() },
        forceRefreshUserProfile = {
            current.authenticationCoordinator.retrieveAccessToken().getOrNull()?.let {
                refreshUserProfile(it)
            }
        },
        userOrgSlugs = { current.userProfileRepository.getUserOrgSlugs() },
        userOrgIds = { current.userProfileRepository.getUserOrgIds() },
        accessToken = { current.authenticationCoordinator.retrieveAccessToken() },
        login = { accessToken, refreshToken ->
            kotlin.runCatching {
                // Only the message is kept, so the original exception and its stack trace do not
                // reach the caller.
                current.authenticationCoordinator.replaceUserWith(accessToken, refreshToken)
            }.getOrElse { throw ReplaceUserException(it.message) }
        },
        loginWithEmail = { email, password ->
            val json = JSONObject(mapOf("email" to email, "password" to password))
            val body = HttpBody(value = json.toString())
            val request = URLRequest(
                httpMethod = HttpMethod.POST,
                url = URL(constants.network().baseURL(), "auth/identity/callback"),
                headers = mapOf(HttpHeaderKey("content-type") to HttpHeaderValue("application/json")),
                httpBody = body
            )

            kotlin.runCatching {
                // An exception thrown from onFailure is still inside runCatching, so it is caught
                // by the getOrElse below and wrapped a second time with the same message.
                networkClient.performNetworkRequest(request)
                    .onFailure { throw ReplaceUserException(it.message) }
                    .onSuccess { response ->
                        val responseJson = JSONObject(response)
                        // get throws if the key is missing, and that failure also becomes a
                        // ReplaceUserException. toString turns a value that is not a string into
                        // its text form.
                        val accessToken = responseJson.get("access_token").toString()
                        val refreshToken = responseJson.get("refresh_token").toString()

                        current.authenticationCoordinator.replaceUserWith(
                            accessToken,
                            refreshToken,
                        )
                    }
            }.getOrElse {
                throw ReplaceUserException(
                    when (it) {
                        is UnknownHostException -> it.message
                        else -> it.message
                    }
                )
            }
        },
        logout = {
            runCatching {
                // After logout, the coordinator is asked for a token again, and a profile refresh
                // runs for whatever token it returns. If it returns none, logout still succeeds
                // and no refresh runs.
                current.authenticationCoordinator.logout()
                    .also {
                        current.authenticationCoordinator.retrieveAccessToken()
                            .onSuccess { accessToken ->
                                refreshUserProfile(accessToken)
                            }
                    }
            }.getOrElse { throw ReplaceUserException(it.message) }
        },
    )
}

/**
 * Returns the saved profile, or null when the user request fails. A failed organizations request
 * does not block the save: for example, if the user fetch succeeds and the organizations fetch
 * fails, the profile is saved with an empty organization list.
 */
private suspend fun UserService.Companion.refreshUserProfile(accessToken: AccessToken): UserProfile? =
    retry(3) {
        coroutineScope {
            // Both requests start together. If the user request fails, coroutineScope still waits
            // for the organizations request to finish before it returns null.
            val deferredUserProfile = async {
                current.currentUserApiClient.get(accessToken)
            }
            val deferredUserProfileOrgs = async {
                current.userOrgsApiClient.get(accessToken)
            }
            deferredUserProfile.await()
                .getOrNull()
                ?.let {
                    current.userProfileRepository.saveUserProfile(
                        userProfile = it,
                        userOrganizations = deferredUserProfileOrgs.await().getOrDefault(listOf())
                    )
                    return@coroutineScope it
                }
            return@coroutineScope null
        }
    }
