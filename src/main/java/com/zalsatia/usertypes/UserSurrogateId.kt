/*
 * Wraps a surrogate id string; being inline, it serializes as the bare string.
 */
package com.zalsatia.usertypes

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
value class UserSurrogateId(val value: String)
