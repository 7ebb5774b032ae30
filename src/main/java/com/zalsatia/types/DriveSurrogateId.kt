/*
 * Typed wrapper for the drive surrogate id string that DriveManifest and DriveMetadata both carry.
 */
package com.zalsatia.types

@JvmInline
value class DriveSurrogateId(val value: String)
