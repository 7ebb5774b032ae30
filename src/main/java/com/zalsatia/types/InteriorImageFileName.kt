/*
 * Typed wrapper for an interior image file name, kept apart from the other file-name types.
 */
package com.zalsatia.types

@JvmInline
value class InteriorImageFileName(val value: String)
