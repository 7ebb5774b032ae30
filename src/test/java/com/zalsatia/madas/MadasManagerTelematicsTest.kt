/*
 * Runs MadasManager through two drives in a row under Robolectric and checks what reaches its Room
 * database. In each round the test starts a drive, waits for a new drive id, and feeds in three
 * accelerometer readings and three GPS fixes. It then polls the database on a background thread
 * until that drive holds its events and locations. The shared driveIds list lets each round tell
 * its own drive apart from the one before. Each drive is stopped, and the test waits for it to
 * clear before the next round starts.
 */
package com.zalsatia.madas

import android.location.Location
import androidx.test.core.app.ApplicationProvider
import com.zalsatia.madas.data.MadasDatabase
import com.zalsatia.madas.data.definition.DriveWithLocationsAndTelematicEvents
import com.zalsatia.madas.rules.TelematicsRuleType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MadasManagerTelematicsTest {

    @Test
    fun sensorReadingsDuringEachDriveAreFlaggedOnceAsHardAccelerationAndHardBraking() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val manager = MadasManager(context)
        val driveIds = mutableListOf<String>()
        repeat(2) {
            manager.startDrive(System.currentTimeMillis(), 0)
            // Polls until currentDrive carries an id not seen in an earlier round, so the second
            // round never takes the first drive for its own.
            driveIds += waitFor { manager.currentDrive?.id?.takeUnless { it in driveIds } }

            // 0 -> 4 m/s is a rise of about 8.9 mph, 4 -> 0 m/s a fall of the same
            val fixes = listOf(0f, 4f, 0f).mapIndexed { i, speed ->
                Location("gps").apply {
                    // The fixes step 0.0001 degrees apart so each is a distinct point, and their
                    // times 1000, 1001 and 1002 give them a strict order.
                    latitude = 36.57 + i * 0.0001
                    longitude = -121.94
                    this.speed = speed
                    time = 1_000L + i
                }
            }
            // z rises by 0.6 then falls by 0.6, within the second around the fixes' arrival
            val now = System.currentTimeMillis()
            listOf(0.1f, 0.7f, 0.1f).forEach { manager.accelerationChanged(0f, 0f, it, now) }
            fixes.forEach { manager.locationChanged(it) }

            // Waits for at least two events and exactly three locations, so the checks below run
            // only once every fix is stored; the exact event list is then compared, which catches
            // a duplicate detection.
            val drive = waitFor {
                readDrives(context).singleOrNull { it.drive.id == driveIds.last() }
                    ?.takeIf { it.driveTelematicEvents.size >= 2 && it.driveLocations.size == 3 }
            }
            // Each detection is stored once, in the second drive as in the first
            assertEquals(
                listOf(TelematicsRuleType.HARD_ACCELERATION.ordinal, TelematicsRuleType.HARD_BRAKING.ordinal).sorted(),
                drive.driveTelematicEvents.mapNotNull { it.event_type }.sorted()
            )
            // Sorting by timestamp keeps the check independent of the order in which the DAO
            // returns rows.
            assertEquals(listOf(0f, 4f, 0f), drive.driveLocations.sortedBy { it.timestamp }.map { it.speed })
            manager.stopDrive(System.currentTimeMillis(), 0)
            // Waits until currentDrive is cleared, so the next round's startDrive begins a fresh
            // drive.
            waitFor { if (manager.currentDrive == null) Unit else null }
        }
    }

    // Room refuses queries on the main thread, which is the test's thread under Robolectric
    private fun readDrives(context: android.content.Context): List<DriveWithLocationsAndTelematicEvents> {
        var drives = emptyList<DriveWithLocationsAndTelematicEvents>()
        // join makes the worker's write to drives visible to this thread before the value is
        // returned.
        thread { drives = MadasDatabase.getInstance(context).driveDao.getAllFullyPopulatedDrives() }.join()
        return drives
    }

    /**
     * Calls value every 20 ms and returns its first non-null result; past timeoutMillis (5000 by
     * default) it fails with IllegalStateException "timed out". value is always called at least
     * once, even with a zero timeout.
     */
    private fun <T : Any> waitFor(timeoutMillis: Long = 5000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
