/*
 * Builds the live sign-in and network clients for tests on top of ApiStubServer. Properties
 * initialise in declaration order, so the server starts and its address goes into the
 * driver.api.url system property before any client is built. The clients below share one
 * ApplicationClient, one NetworkClient and one SecurePreferencesClient. Secure preferences are the
 * secureStore map, which tests read through storedAccessToken and storedRefreshToken or edit
 * directly; close stops the server and clears the property.
 */
package com.zalsatia.apistub

import android.app.Application
import android.os.Build
import androidx.test.core.app.ApplicationProvider
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.applicationclient.live
import com.zalsatia.authaccesstokenrefreshclient.AuthAccessTokenRefreshClient
import com.zalsatia.authaccesstokenrefreshclient.live
import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.authenticatednetworkclient.live
import com.zalsatia.authreplaceuserclient.AuthReplaceUserClient
import com.zalsatia.authreplaceuserclient.live
import com.zalsatia.authusercreationclient.AuthUserCreationClient
import com.zalsatia.authusercreationclient.live
import com.zalsatia.constants.Constants
import com.zalsatia.constants.live
import com.zalsatia.networkclient.NetworkClient
import com.zalsatia.networkclient.live
import com.zalsatia.securepreferencesclient.SecurePreferencesClient
import com.zalsatia.securepreferencesclient.SecurePreferencesValue
import com.zalsatia.userservice.UserService
import com.zalsatia.userservice.live
import com.zalsatia.usertypes.ApiKey
import com.zalsatia.usertypes.AuthConstants
import java.util.concurrent.ConcurrentHashMap

/**
 * The clients World builds for signing in and calling the API, against a fresh API stand-in that
 * issues access tokens of the given lifetime, with secure preferences kept in a map.
 */
class StandInWorld(accessTokenLifetimeSeconds: Long = 3600) {
    /**
     * The lifetime is set before the server starts, so every token it issues uses it.
     */
    val server = ApiStubServer().apply { this.accessTokenLifetimeSeconds = accessTokenLifetimeSeconds }
    val baseUrl = server.start().also { System.setProperty("driver.api.url", it) }
    val application: Application = ApplicationProvider.getApplicationContext()
    /**
     * Flavor "mobile" with build type "release" reads as PRODUCTION, as ApplicationClientTest
     * checks.
     */
    val applicationClient = ApplicationClient.live(
        application, { false }, { "com.zalsatia.driver" }, { "6.7.5" }, { "2483" }, { "release" }, { "mobile" },
        { Build.VERSION.SDK_INT }, { Build.VERSION.RELEASE },
    )
    val constants = Constants.live(application, applicationClient)
    val authConstants = AuthConstants(applicationClient)
    /**
     * A concurrent map, because tests call userService from several threads at once.
     */
    val secureStore = ConcurrentHashMap<String, String>()
    /**
     * Each operation maps straight onto secureStore by key name; get gives null for an absent key.
     */
    val securePreferencesClient = SecurePreferencesClient(
        upsert = { key, value -> secureStore[key.key] = value.value },
        get = { key -> secureStore[key.key]?.let(::SecurePreferencesValue) },
        exists = { key -> secureStore.containsKey(key.key) },
        delete = { key -> secureStore.remove(key.key) },
        deleteAll = { secureStore.clear() },
    )
    val networkClient = NetworkClient.live()
    /**
     * The replace-user client takes its refresh path and key names from authConstants, the same
     * names that storedAccessToken and storedRefreshToken read.
     */
    val userService = UserService.live(
        applicationContext = application.applicationContext,
        constants = constants,
        securePreferencesClient = securePreferencesClient,
        userCreationClient = AuthUserCreationClient.live(securePreferencesClient, networkClient),
        tokenRefreshClient = AuthAccessTokenRefreshClient.live(securePreferencesClient, networkClient),
        replaceUserClient = AuthReplaceUserClient.live(
            securePreferencesClient, networkClient, authConstants.tokenRefreshPath.value,
            authConstants.accessTokenKey.value, authConstants.refreshTokenKey.value,
        ),
        authConstants = authConstants,
        networkClient = networkClient,
        apiKey = ApiKey("driver-sdk-key"),
    )
    val authenticatedNetworkClient = AuthenticatedNetworkClient.live(userService, networkClient)

    fun storedAccessToken() = secureStore[authConstants.accessTokenKey.value]

    fun storedRefreshToken() = secureStore[authConstants.refreshTokenKey.value]

    /**
     * Call once per world, typically in a finally block; a later StandInWorld sets the property
     * again.
     */
    fun close() {
        server.stop()
        System.clearProperty("driver.api.url")
    }
}
