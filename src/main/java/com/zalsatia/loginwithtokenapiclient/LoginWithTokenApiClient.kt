/*
 * Holds a swappable suspend login function, and the companion lets factories such as live extend
 * it.
 */
package com.zalsatia.loginwithtokenapiclient

import com.zalsatia.loginwithtokenapiclient.dto.LogInTokenRequest
import com.zalsatia.loginwithtokenapiclient.dto.LoginWithTokenResponse

public class LoginWithTokenApiClient(
    public var login: suspend (
        request: LogInTokenRequest
    ) -> LoginWithTokenResponse
) {
    public companion object
}
