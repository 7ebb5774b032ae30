/*
 * Bundles user operations as function-valued properties instead of methods, so callers invoke
 * properties such as login or accessToken. Since every property is a var, any implementation can
 * be swapped in by assigning new lambdas.
 */
package com.zalsatia.userservice

import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.OrganizationId
import com.zalsatia.usertypes.OrganizationSlug
import com.zalsatia.usertypes.UserProfile

import kotlinx.coroutines.flow.Flow

class UserService(
    var userProfileFlow: () -> Flow<UserProfile?>,
    var userProfile: () -> UserProfile?,
    var forceRefreshUserProfile: suspend () -> UserProfile?,
    var userOrgSlugs: () -> List<OrganizationSlug>?,
    var userOrgIds: () -> List<OrganizationId>?,
    var accessToken: suspend () -> Result<AccessToken>,
    var login: suspend (String, String) -> Unit,
    var loginWithEmail: suspend (String, String) -> Unit,
    var logout: suspend () -> Unit
) {
    companion object {
        /**
         * Must be assigned before it is read, or Kotlin throws
         * UninitializedPropertyAccessException; being internal, only this module can set it.
         */
        internal lateinit var current: UserServiceWorld
    }
}
