/*
 * Wraps the raw token string in an inline value class, which serializes as that bare string.
 */
package com.zalsatia.loginwithtokenapiclient.model

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable
public value class LogInToken(public val rawValue: String)
