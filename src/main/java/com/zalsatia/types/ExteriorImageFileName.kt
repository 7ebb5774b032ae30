/*
 * Typed wrapper for an exterior image file name, kept apart from the other file-name types.
 */
package com.zalsatia.types

@JvmInline
value class ExteriorImageFileName(val value: String)
