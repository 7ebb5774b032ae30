/*
 * Groups a user's uid, surrogate id string and nullable email.
 */
package com.zalsatia.usertypes

data class UserProfile(
    val uid: String,
    val userSurrogateId: String,
    val email: String?
)
