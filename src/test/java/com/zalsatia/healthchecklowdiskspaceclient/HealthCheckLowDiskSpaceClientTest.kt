/*
 * Checks the low disk space health check against floors derived from the free space it reports
 * itself.
 */
package com.zalsatia.healthchecklowdiskspaceclient

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HealthCheckLowDiskSpaceClientTest {
    @Test
    fun judgesFreeSpaceAgainstItsFloor() {
        val noFloor = HealthCheckLowDiskSpaceClient.live(lowDiskSpaceThresholdInGB = 0.0).checkHealth()
        // GB here means 1024³ bytes; with 10 GiB free this floor is 20.0, and the check against it
        // must fail.
        val twiceTheFreeSpaceInGB = 2.0 * noFloor.freeSpaceInBytes / (1024 * 1024 * 1024)

        assertTrue(noFloor.success)
        assertFalse(HealthCheckLowDiskSpaceClient.live(twiceTheFreeSpaceInGB).checkHealth().success)
    }
}
