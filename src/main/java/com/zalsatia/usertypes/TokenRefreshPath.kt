/*
 * Wraps the full refresh endpoint URL that AuthConstants builds per flavor.
 */
package com.zalsatia.usertypes

import java.net.URL

@JvmInline
value class TokenRefreshPath(
    val value: URL
)
