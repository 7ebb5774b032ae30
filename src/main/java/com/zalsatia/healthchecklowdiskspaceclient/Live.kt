/*
 * Measures usable bytes on the data directory and compares them to a gigabyte threshold, measuring
 * again on every checkHealth call.
 */
package com.zalsatia.healthchecklowdiskspaceclient

import android.os.Environment

private fun liveCheckHealth(lowDiskSpaceThresholdInGB: Double): HealthCheckLowDiskSpaceResult {
    val freeSpaceInBytes = Environment.getDataDirectory().usableSpace
    // The threshold counts 1024^3 bytes per GB, so 1.5 gives 1,610,612,736 bytes, and a free-byte
    // count exactly equal to it fails.
    val success =
        freeSpaceInBytes > (lowDiskSpaceThresholdInGB * 1024 * 1024 * 1024)
    return HealthCheckLowDiskSpaceResult(
        success = success, freeSpaceInBytes = freeSpaceInBytes
    )
}

fun HealthCheckLowDiskSpaceClient.Companion.live(lowDiskSpaceThresholdInGB: Double) =
    HealthCheckLowDiskSpaceClient(
        checkHealth = { liveCheckHealth(lowDiskSpaceThresholdInGB) },
    )
