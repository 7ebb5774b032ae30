/*
 * Records one drive by collecting several persisted-data streams at the same time: location,
 * acceleration, orientation, attitude and gear changes, plus interior and exterior image samples
 * when the recording type is Video. Each stream comes from a persistence coordinator's flow of
 * batch results for this drive. Every batch result is published as a DriveRecordCollected event.
 * It then passes an upload gate made of the in-drive policy check and the percent allowance, and
 * files from successful batches are uploaded through UploadFileNetworkCall. executeTask suspends
 * until every stream's flow completes, so the task lasts as long as the recording.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.datapersistenceclient.model.YuvImage
import com.zalsatia.datapersistencecoordinator.DataBatchPersistenceFailure
import com.zalsatia.datapersistencecoordinator.DataBatchPersistenceSuccess
import com.zalsatia.datapersistencecoordinator.DataPersistenceCoordinator
import com.zalsatia.datapersistencecoordinator.DataPersistenceStorageMemoryCoordinator
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedataservice.events.DriveRecordCollected
import com.zalsatia.drivedataservice.events.DriveRecordStarted
import com.zalsatia.drivedataservice.events.DriveRecordStopped
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.extensions.allow
import com.zalsatia.drivedataservice.extensions.driveSurrogateId
import com.zalsatia.drivedataservice.extensions.recordingType
import com.zalsatia.drivedataservice.model.RecordingType
import com.zalsatia.drivedataservice.network.UploadFileNetworkCall
import com.zalsatia.factstoreapiclient.model.FactStoreDataType
import com.zalsatia.imuclient.model.AccelerationEvent
import com.zalsatia.imuclient.model.AttitudeEvent
import com.zalsatia.imuclient.model.OrientationEvent
import com.zalsatia.imupersistence.model.PersistableAcceleration
import com.zalsatia.imupersistence.model.PersistableAttitude
import com.zalsatia.imupersistence.model.PersistableOrientation
import com.zalsatia.locationclient.model.Location
import com.zalsatia.locationpersistence.model.PersistableLocation
import com.zalsatia.powertrainclient.GearChangeEvent
import com.zalsatia.powertrainpersistence.model.PersistableGearChange
import com.zalsatia.types.DriveSurrogateId
import com.zalsatia.videosampleclient.model.ExteriorVideoSampleEvent
import com.zalsatia.videosampleclient.model.InteriorVideoSampleEvent

import java.io.File

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

import timber.log.Timber

/**
 * The two video coordinators are DataPersistenceStorageMemoryCoordinator rather than
 * DataPersistenceCoordinator, so they are routed to the second collect overload; all other
 * coordinators use the first.
 */
class RecordDriveTask(
    private val driveDataServicePolicy: DriveDataServicePolicy,
    private val locationCoordinator: DataPersistenceCoordinator<Location, PersistableLocation, String>,
    private val accelerationCoordinator: DataPersistenceCoordinator<AccelerationEvent, PersistableAcceleration, String>,
    private val orientationPersistenceCoordinator: DataPersistenceCoordinator<OrientationEvent, PersistableOrientation, String>,
    private val attitudePersistenceCoordinator: DataPersistenceCoordinator<AttitudeEvent, PersistableAttitude, String>,
    private val interiorVideoSamplePersistenceCoordinator: DataPersistenceStorageMemoryCoordinator<InteriorVideoSampleEvent, YuvImage, YuvImage, File>,
    private val exteriorVideoSamplePersistenceCoordinator: DataPersistenceStorageMemoryCoordinator<ExteriorVideoSampleEvent, YuvImage, YuvImage, File>,
    private val powerTrainPersistenceCoordinator: DataPersistenceCoordinator<GearChangeEvent, PersistableGearChange, String>,
    private val uploadFileNetworkCall: UploadFileNetworkCall,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {

    /**
     * Any exception thrown during setup or by any collection becomes a failed Result through
     * runCatching. On success, mapCatching replaces the Unit from collectAllFacts with the
     * TaskData from success().
     */
    override suspend fun executeTask(inputData: TaskData): kotlin.Result<TaskData> {
        return kotlin.runCatching {
            // Read once at task start, so every stream in this run uses the same percentage for
            // allow.
            val percentOfInDriveDataToUpload =
                driveDataServicePolicy.percentOfInDriveDataToUpload.invoke().toInt()
            // A missing id throws IllegalArgumentException, which runCatching turns into a failure
            // before DriveRecordStarted is published.
            val driveSurrogateId = requireNotNull(inputData.driveSurrogateId) {
                "Missing DriveSurrogateId input."
            }
            val recordingType = requireNotNull(inputData.recordingType) {
                "Missing Recording Type input."
            }
            // Published only after both inputs are validated, so a task that fails its input
            // checks emits no start event.
            eventPublisher.publish(DriveRecordStarted(driveSurrogateId))
            // This is a function, not a Boolean: collect calls it again for every batch, so a
            // policy change during the drive takes effect on later batches.
            val canUploadInDrive = driveDataServicePolicy.canUploadInDrive
            collectAllFacts(
                driveSurrogateId = driveSurrogateId,
                percentToUpload = percentOfInDriveDataToUpload,
                canUpload = canUploadInDrive,
                recordingType = recordingType
            )
        }.mapCatching {
            success()
        }
    }

    /**
     * coroutineScope returns only when all child collections finish. If one child throws, the
     * scope cancels its siblings and rethrows, and executeTask reports that as a failure.
     */
    private suspend fun collectAllFacts(
        driveSurrogateId: DriveSurrogateId,
        percentToUpload: Int,
        canUpload: () -> Boolean,
        recordingType: RecordingType
    ) =
        coroutineScope {
            // A mutable list so that the video collections can be appended after the five base
            // streams.
            val tasks = mutableListOf<Deferred<Unit>>(
                async {
                    // Location ignores the in-drive policy through canUpload = { true }, but its
                    // batches still go through allow(percentToUpload). DriveRecordStopped is tied
                    // only to the completion of this flow, so it can be published while the other
                    // streams are still running.
                    collect<Location, PersistableLocation, String>(
                        coordinator = locationCoordinator,
                        driveSurrogateId = driveSurrogateId,
                        percentToUpload = percentToUpload,
                        canUpload = { true },
                        factStoreDataType = { file -> FactStoreDataType.Locations(file) },
                        onComplete = {
                            eventPublisher.publish(DriveRecordStopped(driveSurrogateId))
                        }
                    )
                },
                async {
                    collect<AccelerationEvent, PersistableAcceleration, String>(
                        coordinator = accelerationCoordinator,
                        driveSurrogateId = driveSurrogateId,
                        percentToUpload = percentToUpload,
                        canUpload = canUpload,
                        factStoreDataType = { file -> FactStoreDataType.Accelerations(file) },
                    )
                },
                async {
                    collect<OrientationEvent, PersistableOrientation, String>(
                        coordinator = orientationPersistenceCoordinator,
                        driveSurrogateId = driveSurrogateId,
                        percentToUpload = percentToUpload,
                        canUpload = canUpload,
                        factStoreDataType = { file -> FactStoreDataType.Orientations(file) },
                    )
                },
                async {
                    collect<AttitudeEvent, PersistableAttitude, String>(
                        coordinator = attitudePersistenceCoordinator,
                        driveSurrogateId = driveSurrogateId,
                        percentToUpload = percentToUpload,
                        canUpload = canUpload,
                        factStoreDataType = { file -> FactStoreDataType.Attitudes(file) },
                    )
                },
                async {
                    collect<GearChangeEvent, PersistableGearChange, String>(
                        coordinator = powerTrainPersistenceCoordinator,
                        driveSurrogateId = driveSurrogateId,
                        percentToUpload = percentToUpload,
                        canUpload = canUpload,
                        factStoreDataType = { file -> FactStoreDataType.PowerTrainEvents(file) },
                    )
                }
            )
            // Image sample streams are collected only for Video recordings. Any other recording
            // type runs just the five base streams.
            if (recordingType == RecordingType.Video) {
                tasks.add(
                    async {
                        collect<InteriorVideoSampleEvent, YuvImage, YuvImage, File>(
                            coordinator = interiorVideoSamplePersistenceCoordinator,
                            driveSurrogateId = driveSurrogateId,
                            percentToUpload = percentToUpload,
                            canUpload = canUpload,
                            factStoreDataType = { file -> FactStoreDataType.InteriorImage(file) },
                        )
                    }
                )
                tasks.add(
                    async {
                        collect<ExteriorVideoSampleEvent, YuvImage, YuvImage, File>(
                            coordinator = exteriorVideoSamplePersistenceCoordinator,
                            driveSurrogateId = driveSurrogateId,
                            percentToUpload = percentToUpload,
                            canUpload = canUpload,
                            factStoreDataType = { file -> FactStoreDataType.ExteriorImage(file) },
                        )
                    }
                )
            }
            // Suspends until every Deferred completes. If any of them fails, awaitAll rethrows
            // that failure.
            tasks.awaitAll()
        }

    /**
     * The step order matters. The event is published for every batch result before any filtering,
     * so events report batches that are never uploaded. Only batches that pass canUpload reach
     * allow. Of those, only DataBatchPersistenceSuccess results trigger an upload.
     */
    private suspend fun <ProviderValue, PersistableValue, PersistableFormat> collect(
        coordinator: DataPersistenceCoordinator<ProviderValue, PersistableValue, PersistableFormat>,
        driveSurrogateId: DriveSurrogateId,
        percentToUpload: Int,
        canUpload: () -> Boolean,
        factStoreDataType: (File) -> FactStoreDataType,
        onComplete: () -> Unit = {}
    ) {
        // The flow is requested with the raw id value, so it only carries batches for this drive.
        coordinator.getDataPersistenceFlow(
            driveSurrogateId = driveSurrogateId.value
        )
            .onEach { state ->
                eventPublisher.publish(
                    DriveRecordCollected(
                        driveSurrogateId = driveSurrogateId,
                        message = when (state) {
                            is DataBatchPersistenceSuccess -> state.batchPersistedStr
                            is DataBatchPersistenceFailure -> state.toString()
                        }
                    )
                )
            }
            .filter {
                // Evaluated per batch. When it returns false, the batch is dropped here and allow
                // never sees it.
                canUpload.invoke()
            }
            .allow(percentToUpload)
            .onCompletion {
                // onCompletion runs when the flow ends normally, fails or is cancelled. That means
                // the location stream's DriveRecordStopped is published even if its collection
                // throws.
                onComplete.invoke()
            }
            .collect { state ->
                when (state) {
                    is DataBatchPersistenceSuccess -> {
                        // Each upload failure is caught and logged, so one failed upload does not
                        // end the stream. The batch is not retried by this code.
                        try {
                            uploadFileNetworkCall.execute(
                                driveSurrogateId = driveSurrogateId,
                                factStoreDataType.invoke(state.file)
                            )
                        } catch (ex: Exception) {
                            // Logging is the only record of a failed upload; no event is published
                            // for it.
                            Timber.e(ex)
                        }
                    }

                    else -> {
                        //DO NOTHING
                    }
                }
            }
    }

    /**
     * Mirrors the first overload step for step but takes a DataPersistenceStorageMemoryCoordinator
     * with four type parameters. A change to the pipeline in one overload needs the same change in
     * the other.
     */
    private suspend fun <ProviderValue, PersistableValue, PersistableFormat, PersistableListFormat> collect(
        coordinator: DataPersistenceStorageMemoryCoordinator<ProviderValue, PersistableValue, PersistableFormat, PersistableListFormat>,
        driveSurrogateId: DriveSurrogateId,
        percentToUpload: Int,
        canUpload: () -> Boolean,
        factStoreDataType: (File) -> FactStoreDataType,
        onComplete: () -> Unit = {}
    ) {
        // Requested with the raw id value, so only this drive's image batches arrive.
        coordinator.getDataPersistenceFlow(
            driveSurrogateId = driveSurrogateId.value
        )
            .onEach { state ->
                eventPublisher.publish(
                    DriveRecordCollected(
                        driveSurrogateId = driveSurrogateId,
                        message = when (state) {
                            is DataBatchPersistenceSuccess -> state.batchPersistedStr
                            is DataBatchPersistenceFailure -> state.toString()
                        }
                    )
                )
            }
            .filter {
                // Checked per batch, just as in the first overload, before allow sees the result.
                canUpload.invoke()
            }
            .allow(percentToUpload)
            .onCompletion {
                // Empty by default for the video streams, which pass no onComplete.
                onComplete.invoke()
            }
            .collect { state ->
                when (state) {
                    is DataBatchPersistenceSuccess -> {
                        // As in the first overload, an upload exception is logged and collection
                        // continues with the next batch.
                        try {
                            uploadFileNetworkCall.execute(
                                driveSurrogateId = driveSurrogateId,
                                factStoreDataType.invoke(state.file)
                            )
                        } catch (ex: Exception) {
                            Timber.e(ex)
                        }
                    }

                    else -> {
                        //DO NOTHING
                    }
                }
            }
    }

    /**
     * Builds the message from the file's immediate parent directory name and its own name. For
     * example, a file batch3 inside directory drive1 gives "drive1/batch3 persisted" on a system
     * whose separator is "/". A file without a parent yields "null/batch3 persisted", because
     * Kotlin templates render null as "null".
     */
    private val DataBatchPersistenceSuccess.batchPersistedStr
        get() = "${file.parentFile?.name}${File.separator}${file.name} persisted"
}
