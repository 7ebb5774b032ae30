/*
 * Bundles a drive's id, date interval state and nullable size in bytes.
 */
package com.zalsatia.drivedataaccess.model

import com.zalsatia.types.DriveSurrogateId

data class DriveMetadata(
    val driveSurrogateId: DriveSurrogateId,
    val dateIntervalState: DateIntervalState,
    val sizeInBytes: Long?,
)
