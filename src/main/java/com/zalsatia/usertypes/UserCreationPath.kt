/*
 * Wraps the full identity callback URL that AuthConstants builds per flavor.
 */
package com.zalsatia.usertypes

import java.net.URL

@JvmInline
value class UserCreationPath(
    val value: URL
)
