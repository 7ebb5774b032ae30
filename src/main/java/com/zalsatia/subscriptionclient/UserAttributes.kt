/*
 * Holds a user's optional email and id with a list of organisation slugs.
 */
package com.zalsatia.subscriptionclient

data class UserAttributes(
    val email: String?,
    val userId: String?,
    val orgSlugs: List<String>
)
