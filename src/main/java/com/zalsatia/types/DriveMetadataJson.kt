/*
 * Typed wrapper for a drive metadata JSON string, used as a field of DriveMetadata.
 */
package com.zalsatia.types

@JvmInline
value class DriveMetadataJson(val value: String)
