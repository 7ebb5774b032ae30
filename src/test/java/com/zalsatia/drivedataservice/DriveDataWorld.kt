/*
 * Builds the drive data stack on a StandInWorld: DriveDataService with live clients,
 * DriveDataAccess over the same fact-store folder, and a test WorkManager whose worker factory
 * comes from the service. Tests store drives on disk with storedDrive, enqueue work, and wait with
 * await, which idles the main looper between checks. runTask follows one task by its class-name
 * tag. runSyncChain steps through the unique sync chain and remembers met and ended steps in sets
 * shared by every call on the same world, so a later call skips steps handled by an earlier one.
 * close closes the StandInWorld.
 */
package com.zalsatia.drivedataservice

import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.zalsatia.apistub.StandInWorld
import com.zalsatia.backgroundtaskclient.BackgroundTaskClient
import com.zalsatia.backgroundtaskclient.live
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.save
import com.zalsatia.driveapiclient.DriveApiClient
import com.zalsatia.driveapiclient.live
import com.zalsatia.drivedataaccess.DriveDataAccess
import com.zalsatia.drivedataaccess.live
import com.zalsatia.drivedataservice.tasks.TaskConfig
import com.zalsatia.drivemapclient.DriveMapClient
import com.zalsatia.drivemapclient.live
import com.zalsatia.factstoreapiclient.FactStoreApiClient
import com.zalsatia.factstoreapiclient.live
import com.zalsatia.featureflaggating.FeatureFlagGatingClient
import com.zalsatia.featureflaggating.live
import com.zalsatia.filecompressionclient.FileCompressionClient
import com.zalsatia.filecompressionclient.live
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.filemanagerclient.live
import com.zalsatia.imuclient.IMUClient
import com.zalsatia.imuclient.live
import com.zalsatia.imupersistence.accelerationPersistence
import com.zalsatia.imupersistence.model.PersistableAcceleration
import com.zalsatia.locationclient.LocationClient
import com.zalsatia.locationclient.live
import com.zalsatia.locationpersistence.locationPersistence
import com.zalsatia.locationpersistence.model.PersistableLocation
import com.zalsatia.powertrainclient.PowerTrainClient
import com.zalsatia.testing.noOutsideNetwork
import com.zalsatia.powertrainclient.carNotAvailable
import com.zalsatia.types.DriveSurrogateId
import com.zalsatia.videosampleclient.VideoSampleClient
import com.zalsatia.videosampleclient.disabled
import java.io.File
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * DriveDataService and its parts built as World builds them, against the API stand-in, with
 * WorkManager set up for tests around the worker factory the service provides.
 */
class DriveDataWorld {
    val standIn = StandInWorld()
    val application = standIn.application
    val constants = standIn.constants
    val fileManagerClient = FileManagerClient.live()
    val fileCompressionClient = FileCompressionClient.live()

    /** The flag service is out of reach (no outside network), so every flag answers its default. */
    val featureFlagGatingClient = noOutsideNetwork().let {
        FeatureFlagGatingClient.live("placeholder-sdk-key-00/placeholder-config-000", emptyMap(), "6.7.5", null, "US", false, emptyList(), emptyList())
    }
    val locationClient = LocationClient.live(application)
    val imuClient = IMUClient.live(context = application)
    val backgroundTaskClient = BackgroundTaskClient.live(context = application, applicationClient = standIn.applicationClient)
    val driveDataService = DriveDataService.live(
        context = application,
        constants = constants,
        applicationClient = standIn.applicationClient,
        featureFlagGatingClient = featureFlagGatingClient,
        fileManagerClient = fileManagerClient,
        fileCompressionClient = fileCompressionClient,
        locationClient = locationClient,
        imuClient = imuClient,
        videoSampleClient = VideoSampleClient.disabled(),
        factStoreApiClient = FactStoreApiClient.live(constants = constants),
        authenticatedNetworkClient = standIn.authenticatedNetworkClient,
        backgroundTaskClient = backgroundTaskClient,
        driveApiClient = DriveApiClient.live(constants = constants, authenticatedNetworkClient = standIn.authenticatedNetworkClient),
        powerTrainClient = PowerTrainClient.carNotAvailable(),
        canUploadOverCellular = { false },
    )
    /**
     * Reads from the same factStoreFolder the service writes to, so access sees drives as soon as
     * the service has stored them.
     */
    val driveDataAccess = DriveDataAccess.live(
        factStoreFolder = constants.persistence().factStoreFolder(),
        fileManagerClient = fileManagerClient,
        driveMapClient = DriveMapClient.live(constants, fileManagerClient, standIn.authenticatedNetworkClient),
    )
    val factStore: File = constants.persistence().factStoreFolder()
    val workManager: WorkManager

    /**
     * Runs after driveDataService is built, since its worker factory is needed. WorkManager must
     * be set up here before getInstance. PRESERVE_EXECUTORS keeps real background executors, so
     * work finishes asynchronously and callers have to poll.
     */
    init {
        val notification = NotificationCompat.Builder(application, "drive_data").build()
        WorkManagerTestInitHelper.initializeTestWorkManager(
            application,
            Configuration.Builder().setWorkerFactory(driveDataService.workerFactory(notification)).build(),
            WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS,
        )
        workManager = WorkManager.getInstance(application)
    }

    /**
     * The getter fetches the driver on each use; !! holds only because init has already set up the
     * test WorkManager.
     */
    val testDriver get() = WorkManagerTestInitHelper.getTestDriver(application)!!

    /** A drive whose facts are already on disk: one location batch and one acceleration batch. */
    fun storedDrive(vararg locationMillis: Long, id: String = UUID.randomUUID().toString()): DriveSurrogateId = runBlocking {
        val drive = DriveSurrogateId(id)
        // Fix i gets latitude 52.37 + i*0.001 and longitude 4.89 + i*0.001, with fixed accuracy,
        // speed and bearing fields; storedDrive(t, t + 60000) gives two fixes 0.001 apart on each
        // axis.
        val locations = locationMillis.mapIndexed { i, millis ->
            PersistableLocation(52.37 + i * 0.001, 4.89 + i * 0.001, 12.0, 5.0, 90.0, 3.0, Date(millis))
        }
        // With no timestamps no location batch is written, yet an acceleration batch still is,
        // with its time falling back to 0.
        if (locations.isNotEmpty()) Persisting.locationPersistence(factStore, fileManagerClient).save(locations, drive)
        // The single acceleration sample is stamped with the first fix's time.
        Persisting.accelerationPersistence(factStore, fileManagerClient, fileCompressionClient)
            .save(listOf(PersistableAcceleration(0.1f, 0.2f, 9.8f, Date(locationMillis.firstOrNull() ?: 0))), drive)
        drive
    }

    /** Runs the one task of this class through the background task client and waits for its end. */
    fun runTask(enqueue: () -> Unit, taskClass: Class<*>): WorkInfo.State {
        enqueue()
        var state: WorkInfo.State? = null
        // Relies on the work carrying its task class name as a tag; when several runs share that
        // tag, the last WorkInfo listed decides. The loop ends only on a finished state.
        await { state = workManager.getWorkInfosByTag(taskClass.name).get().lastOrNull()?.state; state?.isFinished == true }
        // Non-null here, because await returns only after a finished state was read.
        return state!!
    }

    /**
     * Lets the unique sync chain run, meeting each step's network constraint as it comes up, until
     * every step has ended or the step of stopBefore is next.
     */
    fun runSyncChain(stopBefore: Class<*>? = null) {
        // The longer 60-second limit covers chain steps that run one after another, each on a
        // background thread.
        await(timeoutMillis = 60_000) {
            // The chain's unique work name is the chain tag with ":taskChainTag" appended.
            val infos = workManager.getWorkInfosForUniqueWork("${TaskConfig.PERIODIC_SYNC_DRIVES_TASK_CHAIN_TAG}:taskChainTag").get()
                .filter { it.id !in endedSyncSteps }
            // A step is met only once; an enqueued step whose constraints were already set is left
            // to run.
            val next = infos.filter { it.state == WorkInfo.State.ENQUEUED && it.id !in metSyncSteps }
            // Ending here leaves the stopBefore step enqueued with unmet constraints, so the next
            // call picks it up.
            if (stopBefore != null && next.any { stopBefore.name in it.tags }) return@await true
            // Records the step as met before setting its constraints, so later polls do not set it
            // again.
            next.forEach { metSyncSteps += it.id; testDriver.setAllConstraintsMet(it.id) }
            (infos.isNotEmpty() && infos.all { it.state.isFinished }).also { ended -> if (ended) endedSyncSteps += infos.map { it.id } }
        }
    }

    private val metSyncSteps = mutableSetOf<UUID>()
    private val endedSyncSteps = mutableSetOf<UUID>()

    /**
     * The periodic work sits under the bare chain tag and must be exactly one entry; its id is
     * what setPeriodDelayMet takes.
     */
    fun periodicSyncWork() =
        workManager.getWorkInfosForUniqueWork(TaskConfig.PERIODIC_SYNC_DRIVES_TASK_CHAIN_TAG).get().single()

    fun close() = standIn.close()
}

/** Polls the condition, letting the main looper run in between, until it holds. */
fun await(timeoutMillis: Long = 30_000, condition: () -> Boolean) {
    // The condition is checked before the deadline on every pass, so a condition that is already
    // true returns at once, and fail throws an AssertionError only after a false check.
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        // Idling first runs any callbacks posted to the main looper before the condition is read.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("condition not met within $timeoutMillis ms")
        // The short sleep gives background executor threads time between checks.
        Thread.sleep(20)
    }
}
