/*
 * Wraps an audio file name string in an inline value class, giving it a type of its own without
 * extra runtime cost.
 */
package com.zalsatia.types

@JvmInline
value class AudioFileName(val value: String)
