/*
 * Stores one drive with three location fixes a minute apart, runs GenerateMissingManifestsTask,
 * and reads the gallery data back through DriveDataAccess. The sync state moves from PENDING_SYNC
 * before the manifest exists to SYNCING after. The interval is cut to whole seconds: a start of
 * 1234567 ms becomes 1234000. The size is the byte sum of every file under the drive folder. The
 * distance must match the two legs between the stored fixes within 0.01 m.
 */
package com.zalsatia.drivedataaccess

import android.location.Location
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskRequest
import com.zalsatia.drivedataaccess.model.DateIntervalState
import com.zalsatia.drivedataaccess.model.DriveSyncState
import com.zalsatia.drivedataservice.DriveDataWorld
import com.zalsatia.drivedataservice.tasks.GenerateMissingManifestsTask
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DriveDataAccessTest {
    private val world = DriveDataWorld()

    @After
    fun tearDown() = world.close()

    @Test
    fun galleryDataIsReadBackFromTheDrivesOnDisk() = runBlocking {
        val start = System.currentTimeMillis() - 120_000
        val drive = world.storedDrive(start, start + 60_000, start + 120_000)
        val access = world.driveDataAccess
        assertEquals(DriveSyncState.PENDING_SYNC, access.driveSyncState(drive))

        world.runTask({ world.backgroundTaskClient.enqueueTask(TaskRequest<GenerateMissingManifestsTask>()) }, GenerateMissingManifestsTask::class.java)

        // The single stored drive must be the only one listed, and its metadata the only metadata
        // entry.
        assertEquals(listOf(drive), access.allDriveSurrogateIds())
        val metadata = access.driveMetadata(drive)!!
        assertEquals(DateIntervalState.Known(start / 1000 * 1000, (start + 120_000) / 1000 * 1000), metadata.dateIntervalState)
        assertEquals(world.factStore.resolve(drive.value).walk().filter { it.isFile }.sumOf { it.length() }, metadata.sizeInBytes)
        assertEquals(listOf(metadata), access.allDrivesMetadata())
        // storedDrive places fix i at 52.37 + i*0.001 and 4.89 + i*0.001, so these two
        // distanceBetween calls measure the legs from fix 0 to 1 and from 1 to 2.
        val legs = FloatArray(1).also { Location.distanceBetween(52.37, 4.89, 52.371, 4.891, it) }[0] +
            FloatArray(1).also { Location.distanceBetween(52.371, 4.891, 52.372, 4.892, it) }[0]
        assertEquals(legs, access.distanceInMeters(drive), 0.01f)
        assertEquals(DriveSyncState.SYNCING, access.driveSyncState(drive))
        assertTrue(access.mapSnapshotUrl(drive).toString().startsWith("${world.standIn.baseUrl}/maps/snapshot.png?polyline="))
    }
}
