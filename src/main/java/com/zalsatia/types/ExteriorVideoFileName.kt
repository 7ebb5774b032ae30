/*
 * Typed wrapper for an exterior video file name, kept apart from the other file-name types.
 */
package com.zalsatia.types

@JvmInline
value class ExteriorVideoFileName(val value: String)
