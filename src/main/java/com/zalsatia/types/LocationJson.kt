/*
 * Typed wrapper for a location JSON string, kept apart from the other JSON string types.
 */
package com.zalsatia.types

@JvmInline
value class LocationJson(val value: String)
