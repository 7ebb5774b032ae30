/*
 * Holds a swappable suspend function from AccessToken to a Result of Organization lists; the empty
 * companion hosts factories such as live.
 */
package com.zalsatia.userorgsapiclient

import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.Organization

class UserOrgsApiClient(
    var get: suspend (AccessToken) -> Result<List<Organization>>
) {

    companion object {}

}
