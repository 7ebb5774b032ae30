/*
 * Pairs a drive surrogate id with that drive's manifest JSON; data-class equality compares both
 * fields.
 */
package com.zalsatia.types

data class DriveManifest(
    val driveSurrogateId: DriveSurrogateId,
    val manifestJson: ManifestJson
)
