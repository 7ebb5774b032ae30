/*
 * Builds a client that always reports success with 8,000,000,000 free bytes, without reading the
 * disk.
 */
package com.zalsatia.healthchecklowdiskspaceclient

fun HealthCheckLowDiskSpaceClient.Companion.happyPath() =
    HealthCheckLowDiskSpaceClient(
        checkHealth = {
            HealthCheckLowDiskSpaceResult(
                success = true,
                freeSpaceInBytes = 8000000000,
            )
        },
    )
