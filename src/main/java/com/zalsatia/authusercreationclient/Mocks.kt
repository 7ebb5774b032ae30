/*
 * Canned clients for tests. One succeeds without touching the network or storage, and one always
 * fails with AuthUserCreationException.
 */
package com.zalsatia.authusercreationclient

import com.zalsatia.usertypes.AccessToken

fun AuthUserCreationClient.Companion.emptyResponse(): AuthUserCreationClient {
    return AuthUserCreationClient { _, _, _, _ -> Result.success(AccessToken("")) }
}

fun AuthUserCreationClient.Companion.failure(): AuthUserCreationClient {
    return AuthUserCreationClient { _, _, _, _ ->
        Result.failure(AuthUserCreationException("failure"))
    }
}
