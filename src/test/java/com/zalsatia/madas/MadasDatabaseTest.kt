/*
 * Writes a drive with its locations and telematic events into an in-memory Room database and reads
 * them back through the drive DAO, with queries allowed on the test thread. The drive counts as
 * unterminated until its end time is set and stored with update.
 */
package com.zalsatia.madas

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zalsatia.madas.data.MadasDatabase
import com.zalsatia.madas.data.definition.Drive
import com.zalsatia.madas.data.definition.DriveLocation
import com.zalsatia.madas.data.definition.DriveTelematicEvent
import com.zalsatia.madas.rules.TelematicsRuleType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MadasDatabaseTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), MadasDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.driveDao

    @After
    fun close() = db.close()

    @Test
    fun storesADriveWithItsLocationsAndEventsAndReadsThemBack() {
        val drive = Drive().apply { startTime = 1_000L; startPoints = 5 }
        dao.insert(drive)
        // Two locations a millisecond apart, at speeds 1.5 and 2.5.
        listOf(1.5f, 2.5f).forEachIndexed { i, s ->
            dao.insertLocation(DriveLocation().apply { drive_id = drive.id; latitude = 36.5 + i; longitude = -121.9; speed = s; timestamp = 1_000L + i })
        }
        dao.insertTelematicEvent(DriveTelematicEvent().apply { drive_id = drive.id; event_type = TelematicsRuleType.HARD_BRAKING.ordinal })
        // This event belongs to another drive id and must not appear among this drive's events.
        dao.insertTelematicEvent(DriveTelematicEvent().apply { drive_id = "another drive"; event_type = TelematicsRuleType.HARD_ACCELERATION.ordinal })

        assertEquals(listOf(drive), dao.findUnterminatedDrive())
        // 5_401_000 minus the 1_000 start is 5_400_000 ms, which is the 1.5 hours checked below.
        drive.endTime = 5_401_000L
        dao.update(drive)

        val stored = dao.getAllFullyPopulatedDrives().single()
        assertEquals(drive, stored.drive)
        assertEquals(1.5f, stored.drive.timeInHours())
        assertEquals(5, stored.drive.startPoints)
        // Sorted by timestamp, so the check doesn't depend on the order the relation returns.
        assertEquals(listOf(1.5f, 2.5f), stored.driveLocations.sortedBy { it.timestamp }.map { it.speed })
        assertEquals(listOf(TelematicsRuleType.HARD_BRAKING.ordinal), stored.driveTelematicEvents.map { it.event_type })
        // Once the end time is stored, no unterminated drive remains.
        assertEquals(emptyList<Drive>(), dao.findUnterminatedDrive())
    }
}
