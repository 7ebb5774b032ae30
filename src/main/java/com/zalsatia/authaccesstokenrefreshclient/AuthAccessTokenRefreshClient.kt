/*
 * Holds token refresh as a swappable suspend function; the empty companion hosts the live and mock
 * factories that build it.
 */
package com.zalsatia.authaccesstokenrefreshclient

import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.AccessTokenKey
import com.zalsatia.usertypes.RefreshToken
import com.zalsatia.usertypes.TokenRefreshPath

class AuthAccessTokenRefreshClient(
  var retrieveAccessToken: suspend (
    accessToken: AccessToken,
    refreshToken: RefreshToken,
    tokenRefreshPath: TokenRefreshPath,
    accessTokenKey: AccessTokenKey
  ) -> Result<AccessToken>
) {
  companion object
}
