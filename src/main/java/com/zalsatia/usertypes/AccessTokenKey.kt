/*
 * A String given its own type, usually unboxed at runtime.
 */
package com.zalsatia.usertypes

@JvmInline
value class AccessTokenKey(val value: String)
