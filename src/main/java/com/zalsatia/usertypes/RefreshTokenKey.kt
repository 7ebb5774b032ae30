/*
 * Wraps the refresh-token key string that AuthConstants picks per app flavor.
 */
package com.zalsatia.usertypes

@JvmInline
value class RefreshTokenKey(val value: String)
