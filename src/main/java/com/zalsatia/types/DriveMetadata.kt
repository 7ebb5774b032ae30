/*
 * Pairs a drive surrogate id with that drive's metadata JSON; data-class equality compares both
 * fields.
 */
package com.zalsatia.types

data class DriveMetadata(
    val driveSurrogateId: DriveSurrogateId,
    val driveMetadataJson: DriveMetadataJson
)
