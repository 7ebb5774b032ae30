/*
 * Typed wrapper for a location file name, kept apart from the other file-name types.
 */
package com.zalsatia.types

@JvmInline
value class LocationFileName(val value: String)
