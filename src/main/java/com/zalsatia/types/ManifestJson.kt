/*
 * Typed wrapper for a manifest JSON string, used as a field of DriveManifest.
 */
package com.zalsatia.types

@JvmInline
value class ManifestJson(val value: String)
