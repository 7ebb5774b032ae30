/*
 * Holds a replaceable suspend function that exchanges an access token and a refresh token for a
 * new access token.
 */
package com.zalsatia.authreplaceuserclient

import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.RefreshToken

typealias ReplaceUserAuth = suspend (accessToken: AccessToken, refreshToken: RefreshToken) -> Result<AccessToken>

class AuthReplaceUserClient(
    var replaceUserAuth: ReplaceUserAuth
) {
    // Left empty so that factories such as live() can attach to it as extensions.
    companion object
}
