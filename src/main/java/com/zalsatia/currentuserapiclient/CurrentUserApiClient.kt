/*
 * Fetches the current user's profile for an access token, and the get function can be reassigned.
 */
package com.zalsatia.currentuserapiclient

import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.UserProfile

class CurrentUserApiClient(
  var get: suspend (token: AccessToken) -> Result<UserProfile>
) {
  companion object
}
