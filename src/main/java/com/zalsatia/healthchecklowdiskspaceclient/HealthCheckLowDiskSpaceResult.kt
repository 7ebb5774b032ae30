/*
 * Outcome of one disk check: threshold passed, and free bytes measured.
 */
package com.zalsatia.healthchecklowdiskspaceclient

data class HealthCheckLowDiskSpaceResult(
    val success: Boolean,
    val freeSpaceInBytes: Long,
)
