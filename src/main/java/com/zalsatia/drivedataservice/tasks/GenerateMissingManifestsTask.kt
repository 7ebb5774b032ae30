/*
 * Finds drive folders directly under the policy's root folder that have neither a synced nor a
 * stored manifest, then builds and saves a manifest for each one. The whole pass is skipped while
 * a drive is being recorded. executeTask gets the pending drive ids from getDrivesWithoutManifest.
 * For each id, generatePersistableManifest reads every injected persistence store through a
 * ManifestGenerator and publishes a ManifestGenerated event with per-stream counts. The result is
 * then saved under that id. A failure on one drive is published as a TaskError and the loop moves
 * on to the next drive, while cancellation is rethrown.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.save
import com.zalsatia.datapersistenceclient.model.YuvImage
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.events.ManifestGenerated
import com.zalsatia.drivedataservice.events.TaskError
import com.zalsatia.drivedataservice.extensions.toPersistable
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.imupersistence.model.PersistableAcceleration
import com.zalsatia.imupersistence.model.PersistableAttitude
import com.zalsatia.imupersistence.model.PersistableOrientation
import com.zalsatia.locationpersistence.model.PersistableLocation
import com.zalsatia.manifestgenerator.ManifestGenerator
import com.zalsatia.manifestgenerator.model.Manifest
import com.zalsatia.manifestpersistence.ext.exist
import com.zalsatia.manifestpersistence.ext.isSynced
import com.zalsatia.manifestpersistence.model.PersistableManifest
import com.zalsatia.powertrainpersistence.model.PersistableGearChange
import com.zalsatia.types.DriveSurrogateId
import com.zalsatia.videopersistence.model.PersistableVideo
import kotlin.coroutines.cancellation.CancellationException

class GenerateMissingManifestsTask(
    private val applicationClient: ApplicationClient,
    private val fileManagerClient: FileManagerClient,
    private val manifestPersistence: Persisting<PersistableManifest, String>,
    private val locationPersistence: Persisting<List<PersistableLocation>, String>,
    private val accelerationPersistence: Persisting<List<PersistableAcceleration>, String>,
    private val orientationPersistence: Persisting<List<PersistableOrientation>, String>,
    private val attitudePersistence: Persisting<List<PersistableAttitude>, String>,
    private val interiorVideoSamplePersistence: Persisting<YuvImage, YuvImage>,
    private val exteriorVideoSamplePersistence: Persisting<YuvImage, YuvImage>,
    private val interiorVideoPersistence: Persisting<PersistableVideo, ByteArray>,
    private val exteriorVideoPersistence: Persisting<PersistableVideo, ByteArray>,
    private val powerTrainPersistence: Persisting<List<PersistableGearChange>, String>,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    override val eventPublisher: EventPublisher,
    private val isRecordingDrive: suspend () -> Boolean,
) : BaseBackgroundTask(eventPublisher) {
    /**
     * Returns success even when individual drives fail. Only errors from outside the per-drive
     * try, such as isRecordingDrive or folder listing, reach the outer catch and become
     * Result.failure.
     */
    override suspend fun executeTask(inputData: TaskData): Result<TaskData> {
        return try {
            // While recording, no folders are scanned and the task still reports success, so
            // pending drives are picked up on a later run.
            if (!isRecordingDrive()) {
                getDrivesWithoutManifest().forEach { driveSurrogateId ->
                    try {
                        // The manifest is saved under the same id it was generated for, so the
                        // exist or isSynced check in getDrivesWithoutManifest will skip this drive
                        // on later runs.
                        manifestPersistence.save(
                            generatePersistableManifest(driveSurrogateId),
                            driveSurrogateId
                        )
                    } catch (cancellation: CancellationException) {
                        // Rethrown so that cancellation stops the loop instead of being reported
                        // as one drive's TaskError and continuing with the next drive.
                        throw cancellation
                    } catch (error: Throwable) {
                        // A throwable with a null message is still reported, using the fixed text
                        // "n/a".
                        eventPublisher.publish(TaskError(error.message ?: "n/a"))
                    }
                }
            }
            Result.success(success())
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * The folder name becomes the drive id, so a folder root/abc yields DriveSurrogateId("abc").
     * The parentFile check drops any listed folder whose parent is not the root itself. A drive is
     * kept only if its manifest is neither synced nor present.
     */
    private suspend fun getDrivesWithoutManifest(): List<DriveSurrogateId> {
        val rootFolder = driveDataServicePolicy.rootFolder()
        return fileManagerClient.getFoldersFrom(rootFolder)
            .filter { it.parentFile == rootFolder }
            .map { DriveSurrogateId(it.name) }
            .filterNot { driveSurrogateId ->
                manifestPersistence.isSynced(key = driveSurrogateId) || manifestPersistence.exist(
                    key = driveSurrogateId
                )
            }
    }

    /**
     * A fresh generator is built for each drive, and the root folder is read from the policy again
     * on each call.
     */
    private suspend fun generatePersistableManifest(driveSurrogateId: DriveSurrogateId): PersistableManifest {
        val manifest: Manifest = ManifestGenerator(
            locationPersistence = locationPersistence,
            accelerationPersistence = accelerationPersistence,
            orientationPersistence = orientationPersistence,
            attitudePersistence = attitudePersistence,
            interiorVideoSamplePersistence = interiorVideoSamplePersistence,
            exteriorVideoSamplePersistence = exteriorVideoSamplePersistence,
            interiorVideoPersistence = interiorVideoPersistence,
            exteriorVideoPersistence = exteriorVideoPersistence,
            powerTrainPersistence = powerTrainPersistence,
            fileManagerClient = fileManagerClient,
            applicationClient = applicationClient,
            rootDirectory = driveDataServicePolicy.rootFolder()
        ).generate(driveSurrogateId = driveSurrogateId.value)
        // The event is published before the caller saves the manifest, so it is still emitted if
        // the save then throws.
        eventPublisher.publish(
            ManifestGenerated(
                driveSurrogateId = driveSurrogateId,
                locationsCount = manifest.locations.size,
                accelerationsCount = manifest.accelerations.size,
                orientationsCount = manifest.orientations.size,
                attitudesCount = manifest.attitudes.size,
                interiorVideoSamplesCount = manifest.interiorImages.size,
                exteriorVideoSamplesCount = manifest.exteriorImages.size,
                interiorVideoCount = manifest.interiorVideos.size,
                exteriorVideoCount = manifest.exteriorVideos.size,
                powerTrainPersistenceCount = manifest.powertrainEvents.size,
            )
        )
        // The caller stores this converted form.
        return manifest.toPersistable()
    }
}
