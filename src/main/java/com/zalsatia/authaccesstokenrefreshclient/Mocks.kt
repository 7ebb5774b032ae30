/*
 * Test doubles that ignore every input: one always succeeds with an empty token, the other always
 * fails with an AuthTokenRefreshException.
 */
package com.zalsatia.authaccesstokenrefreshclient

import com.zalsatia.usertypes.AccessToken

fun AuthAccessTokenRefreshClient.Companion.emptyResponse(): AuthAccessTokenRefreshClient =
  AuthAccessTokenRefreshClient(
    retrieveAccessToken = { _, _, _, _ -> Result.success(AccessToken("")) }
  )

fun AuthAccessTokenRefreshClient.Companion.failure(): AuthAccessTokenRefreshClient =
  AuthAccessTokenRefreshClient(
    retrieveAccessToken = { _, _, _, _ ->
      Result.failure(AuthTokenRefreshException(message = "failure"))
    }
  )
