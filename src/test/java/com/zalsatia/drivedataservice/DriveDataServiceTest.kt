/*
 * Exercises DriveDataService end to end on a DriveDataWorld: recording from shadow location and
 * sensor feeds, removing invalid drives, generating and refreshing manifests, the periodic sync
 * chain, and drive removal. Most tests store drives with storedDrive, run one task through
 * runTask, then inspect files under the fact-store folder through folder. The sync test points the
 * driver.api.url system property at an unreachable port so that one upload step fails, then
 * restores it and reruns the chain. Each test gets its own world, which tearDown closes.
 */
package com.zalsatia.drivedataservice

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.work.WorkInfo
import com.google.gson.JsonParser
import com.zalsatia.backgroundtaskclient.tasks.data.taskDataOf
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskRequest
import com.zalsatia.drivedataservice.model.RecordingType
import com.zalsatia.drivedataservice.tasks.GenerateMissingManifestsTask
import com.zalsatia.drivedataservice.tasks.RefreshManifestDiffsTask
import com.zalsatia.drivedataservice.tasks.RemoveDriveFilesTask
import com.zalsatia.drivedataservice.tasks.RemoveInvalidDrivesTask
import com.zalsatia.drivedataservice.tasks.TaskConfig
import com.zalsatia.drivedataservice.tasks.UploadDiffAccelerationsTask
import com.zalsatia.types.DriveSurrogateId
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class DriveDataServiceTest {
    private val world = DriveDataWorld()

    @After
    fun tearDown() = world.close()

    /**
     * With the default empty kind, File.resolve("") gives the drive folder itself; otherwise it
     * gives the named child such as "locations" or "manifest.json".
     */
    private fun folder(drive: DriveSurrogateId, kind: String = "") = world.factStore.resolve(drive.value).resolve(kind)

    @Test
    fun recordingADriveWritesBatchFilesOfEachKind() {
        // Fine location permission is granted before recording so location updates can be
        // requested.
        shadowOf(world.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val sensorManager = world.application.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // One shadow sensor per type is registered; the await below expects exactly three sensor
        // listeners, one for each.
        val sensors = listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ROTATION_VECTOR)
            .map { ShadowSensor.newInstance(it).also(shadowOf(sensorManager)::addSensor) }
        val locationManager = shadowOf(world.application.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        val drive = DriveSurrogateId("recorded-drive")

        world.driveDataService.startDriveRecording(drive, RecordingType.Passive)
        // Events sent before recording registers its listeners would be lost, so the test waits
        // for the location listener and all three sensor listeners.
        await { locationManager.getLocationUpdateListeners().isNotEmpty() && shadowOf(sensorManager).listeners.size == 3 }
        val start = System.currentTimeMillis() - 60_000
        // Seven fixes 5 seconds apart, on both wall time and elapsed realtime, with latitude
        // rising 0.001 each time. Each round also sends one four-value event to each sensor.
        repeat(7) { i ->
            locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 52.37 + i * 0.001; longitude = 4.89; time = start + i * 5_000
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() + i * 5_000_000_000L
            })
            sensors.forEach { sensor ->
                shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensor).setValues(floatArrayOf(0.1f, 0.2f, 0.3f, 0.9f)).setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor)
            }
        }
        // A first location batch file appears while the recording is still running.
        await { folder(drive, "locations").list().orEmpty().isNotEmpty() }
        // The samples after the first full batch are still on their way; the stop drops what hasn't arrived.
        val settled = System.currentTimeMillis() + 1_000
        await { System.currentTimeMillis() > settled }
        // After the stop the test expects exactly two location files and a single zip in each IMU
        // folder.
        world.driveDataService.stopDriveRecording()

        await {
            folder(drive, "locations").list().orEmpty().size == 2 &&
                listOf("accelerations", "orientations", "attitudes").all { folder(drive, it).list().orEmpty().singleOrNull()?.endsWith(".zip") == true }
        }
        // registry.txt holds the drive's log, and the recording must not have logged a failure.
        assertFalse(folder(drive, "registry.txt").readText().contains("Failure"))
    }

    @Test
    fun drivesTooShortOrWithTooFewLocationsAreRemovedAsInvalid() {
        val now = System.currentTimeMillis()
        // One drive with a single fix, one spanning 10 seconds, and one spanning 60 seconds; only
        // the last is kept.
        val oneLocation = world.storedDrive(now)
        val tenSeconds = world.storedDrive(now - 10_000, now)
        val oneMinute = world.storedDrive(now - 60_000, now)

        val state = world.runTask({ world.backgroundTaskClient.enqueueTask(TaskRequest<RemoveInvalidDrivesTask>()) }, RemoveInvalidDrivesTask::class.java)

        assertEquals(WorkInfo.State.SUCCEEDED, state)
        assertFalse(folder(oneLocation).exists())
        assertFalse(folder(tenSeconds).exists())
        assertTrue(folder(oneMinute).exists())
    }

    @Test
    fun aDriveWithAnUnreadableLocationFileIsKeptAndTheOtherDrivesStillGetTheirManifest() {
        val start = System.currentTimeMillis() - 60_000
        val unreadable = world.storedDrive(start, start + 60_000)
        // The drive's only location file is replaced with text that is not JSON.
        folder(unreadable, "locations").listFiles()!!.single().writeText("not json")
        val drive = world.storedDrive(start, start + 60_000)

        // Both tasks must still succeed with the unreadable drive present; that drive is kept, and
        // the valid drive still gets its manifest.
        assertEquals(WorkInfo.State.SUCCEEDED, world.runTask({ world.backgroundTaskClient.enqueueTask(TaskRequest<RemoveInvalidDrivesTask>()) }, RemoveInvalidDrivesTask::class.java))
        assertEquals(WorkInfo.State.SUCCEEDED, world.runTask({ world.backgroundTaskClient.enqueueTask(TaskRequest<GenerateMissingManifestsTask>()) }, GenerateMissingManifestsTask::class.java))
        assertTrue(folder(unreadable).exists())
        assertTrue(folder(drive, "manifest.json").exists())
    }

    @Test
    fun manifestOfARecordedDriveIsGeneratedAndPersisted() {
        val start = System.currentTimeMillis() - 60_000
        // The middle fix only adds a point; the manifest's start and end come from the first and
        // last fixes and are compared in epoch seconds, and startLatitude is the first fix's
        // 52.37.
        val drive = world.storedDrive(start, start + 30_000, start + 60_000)

        world.runTask({ world.backgroundTaskClient.enqueueTask(TaskRequest<GenerateMissingManifestsTask>()) }, GenerateMissingManifestsTask::class.java)

        val manifest = JsonParser.parseString(folder(drive, "manifest.json").readText()).asJsonObject
        // The manifest lists the drive's one location file by file name.
        assertEquals(folder(drive, "locations").list()!!.single(), manifest["locations"].asJsonArray.single().asString)
        assertEquals(1, manifest["accelerations"].asJsonArray.size())
        val details = manifest["driveDetails"].asJsonObject
        assertEquals(drive.value, details["surrogateId"].asString)
        assertEquals(start / 1000, Instant.parse(details["startDateTimestamp"].asString).epochSecond)
        assertEquals((start + 60_000) / 1000, Instant.parse(details["endDateTimestamp"].asString).epochSecond)
        assertEquals(52.37, details["startLatitude"].asDouble, 1e-9)
        assertEquals("5.0.2", manifest["metadata"].asJsonObject["manifestVersion"].asString)
    }

    @Test
    fun periodicSyncUploadsADriveAndMarksItSyncedResumingAfterAFailedUpload() {
        val start = System.currentTimeMillis() - 60_000
        val drive = world.storedDrive(start, start + 60_000)
        val location = folder(drive, "locations").list()!!.single()
        val acceleration = folder(drive, "accelerations").list()!!.single()
        // Enqueues the periodic chain that runSyncChain steps through below.
        world.driveDataService.startPeriodicDriveSyncing()

        // The first pass stops just before the acceleration upload, so the location upload has
        // reached the working server.
        world.runSyncChain(stopBefore = UploadDiffAccelerationsTask::class.java)
        // Port 1 on loopback refuses connections, so the acceleration upload in this pass fails;
        // the property is restored right after.
        System.setProperty("driver.api.url", "http://127.0.0.1:1")
        world.runSyncChain()
        System.setProperty("driver.api.url", world.standIn.baseUrl)

        assertNotNull(world.standIn.server.uploadedFile(drive.value, "locations", location))
        // After the failed pass, locations are on the server but accelerations are not, and the
        // drive holds a diff but no synced manifest.
        assertNull(world.standIn.server.uploadedFile(drive.value, "accelerations", acceleration))
        assertTrue(folder(drive, "manifest.diff.json").exists())
        assertFalse(folder(drive, "manifest.synced.json").exists())
        await { world.factStore.resolve("registry.txt").readText().contains("UploadDiffAccelerationsTask error") }

        // Marks the periodic work's delay as met so the chain runs again. That run uploads the
        // accelerations and leaves only manifest.synced.json.
        world.testDriver.setPeriodDelayMet(world.periodicSyncWork().id)
        world.runSyncChain()

        assertNotNull(world.standIn.server.uploadedFile(drive.value, "accelerations", acceleration))
        assertTrue(folder(drive, "manifest.synced.json").exists())
        assertFalse(folder(drive, "manifest.json").exists())
        assertFalse(folder(drive, "manifest.diff.json").exists())
    }

    @Test
    fun driveDataIsRemovedScheduledAndImmediately() {
        val now = System.currentTimeMillis()
        val scheduled = world.storedDrive(now - 60_000, now)
        val immediate = world.storedDrive(now - 60_000, now)

        // Scheduled removal runs through RemoveDriveFilesTask in WorkManager; the immediate
        // removal deletes within the suspend call itself.
        world.runTask({ world.driveDataService.removeDriveData(scheduled) }, RemoveDriveFilesTask::class.java)
        runBlocking { world.driveDataService.removeDriveDataImmediately(listOf(immediate)) }

        assertFalse(folder(scheduled).exists())
        assertFalse(folder(immediate).exists())
    }

    @Test
    fun aDiffTheServerDoesNotKnowMakesTheRefreshPutTheManifestAgain() {
        val start = System.currentTimeMillis() - 60_000
        val drive = world.storedDrive(start, start + 60_000)
        world.runTask({ world.backgroundTaskClient.enqueueTask(TaskRequest<GenerateMissingManifestsTask>()) }, GenerateMissingManifestsTask::class.java)
        // The diff is overwritten with an empty object; the forced refresh must rebuild it so that
        // it again lists the location file.
        folder(drive, "manifest.diff.json").writeText("{}")

        world.runTask({
            world.backgroundTaskClient.enqueueTask(TaskRequest<RefreshManifestDiffsTask>(input = taskDataOf(TaskConfig.FORCE_REFRESH_DIFFS_KEY to true)))
        }, RefreshManifestDiffsTask::class.java)

        val diff = JsonParser.parseString(folder(drive, "manifest.diff.json").readText()).asJsonObject
        assertEquals(folder(drive, "locations").list()!!.single(), diff["locations"].asJsonArray.single().asString)
    }
}
