/*
 * Gives an API key string its own type, apart from plain strings.
 */
package com.zalsatia.usertypes

@JvmInline
value class ApiKey(val value: String)
