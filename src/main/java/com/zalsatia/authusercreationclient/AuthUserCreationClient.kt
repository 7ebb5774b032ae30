/*
 * Wraps user creation in one swappable suspend function that returns an access token as a Result.
 */
package com.zalsatia.authusercreationclient

import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.AccessTokenKey
import com.zalsatia.usertypes.ApiKey
import com.zalsatia.usertypes.RefreshTokenKey
import com.zalsatia.usertypes.UserCreationPath

class AuthUserCreationClient(
    var createUser: suspend (
        path: UserCreationPath,
        apiKey: ApiKey,
        accessTokenKey: AccessTokenKey,
        refreshTokenKey: RefreshTokenKey
    ) -> Result<AccessToken>
) {
    /**
     * Lets factory extensions such as live and the mocks hang off the type.
     */
    companion object
}
