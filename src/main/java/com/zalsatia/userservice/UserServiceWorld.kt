/*
 * Wires the module's collaborators from injected dependencies. The Android context builds a
 * profile repository, and the auth clients, constants and key build an authentication coordinator.
 * The same constants and network client build two API clients. Construction only creates objects
 * and sends no requests, and every field is a var so it can be replaced afterwards.
 */
package com.zalsatia.userservice

import android.content.Context

import com.zalsatia.authaccesstokenrefreshclient.AuthAccessTokenRefreshClient
import com.zalsatia.authenticationcoordinator.AuthenticationCoordinator
import com.zalsatia.authreplaceuserclient.AuthReplaceUserClient
import com.zalsatia.authusercreationclient.AuthUserCreationClient
import com.zalsatia.constants.Constants
import com.zalsatia.currentuserapiclient.CurrentUserApiClient
import com.zalsatia.currentuserapiclient.live
import com.zalsatia.networkclient.NetworkClient
import com.zalsatia.securepreferencesclient.SecurePreferencesClient
import com.zalsatia.userorgsapiclient.UserOrgsApiClient
import com.zalsatia.userorgsapiclient.live
import com.zalsatia.userservice.repository.UserProfileRepository
import com.zalsatia.usertypes.ApiKey
import com.zalsatia.usertypes.AuthConstants

internal class UserServiceWorld(
    applicationContext: Context,
    constants: Constants,
    authConstants: AuthConstants,
    securePreferencesClient: SecurePreferencesClient,
    userCreationClient: AuthUserCreationClient,
    tokenRefreshClient: AuthAccessTokenRefreshClient,
    replaceUserClient: AuthReplaceUserClient,
    networkClient: NetworkClient,
    apiKey: ApiKey,
) {
    /**
     * Handed to the coordinator as its last argument: 5 × 60 = 300 seconds.
     */
    private val fiveMinutesInSeconds: Int = 300

    internal var userProfileRepository: UserProfileRepository = UserProfileRepository(applicationContext)

    /**
     * The arguments follow the coordinator's constructor order. The field above is initialised
     * first, so it is read here; declaring it below would pass 0.
     */
    internal var authenticationCoordinator: AuthenticationCoordinator = AuthenticationCoordinator(
        tokenRefreshClient,
        userCreationClient,
        securePreferencesClient,
        replaceUserClient,
        authConstants,
        apiKey,
        fiveMinutesInSeconds,
    )

    internal var currentUserApiClient: CurrentUserApiClient = CurrentUserApiClient.live(
        constants,
        networkClient,
    )

    /**
     * Here, live resolves to the extension imported from the userorgsapiclient package, not the
     * current-user one with the same name.
     */
    internal var userOrgsApiClient: UserOrgsApiClient = UserOrgsApiClient.live(
        constants,
        networkClient,
    )
}
