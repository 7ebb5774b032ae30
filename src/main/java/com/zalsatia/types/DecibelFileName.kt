/*
 * Wraps a decibel file name string in its own type, so it can't be passed where another string
 * type is expected.
 */
package com.zalsatia.types

@JvmInline
value class DecibelFileName(val value: String)
