/*
 * Typed wrapper for an interior video file name, kept apart from the other file-name types.
 */
package com.zalsatia.types

@JvmInline
value class InteriorVideoFileName(val value: String)
