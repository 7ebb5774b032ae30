/*
 * Uploads the manifest of each drive folder under the policy's root folder and stores the diff
 * that the server returns. executeTask turns folder names into drive ids and keeps only drives
 * that have an unsynced manifest and no stored diff, then calls upload for each one in turn.
 * upload reads the formatted manifest, sends it as JSON, parses the response and saves its diff
 * under the same drive id. Progress and failures are reported through eventPublisher.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.save
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.events.ManifestDiffPersisted
import com.zalsatia.drivedataservice.events.ManifestUploadStarted
import com.zalsatia.drivedataservice.events.ManifestUploaded
import com.zalsatia.drivedataservice.events.TaskError
import com.zalsatia.drivedataservice.events.UploadManifestFailure
import com.zalsatia.drivedataservice.extensions.toManifestJson
import com.zalsatia.drivedataservice.extensions.toPersistableDiff
import com.zalsatia.drivedataservice.network.UploadFileNetworkCall
import com.zalsatia.drivedataservice.network.dto.ManifestResponse
import com.zalsatia.factstoreapiclient.model.FactStoreDataType
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.manifestpersistence.ext.getFormattedManifest
import com.zalsatia.manifestpersistence.ext.hasDiff
import com.zalsatia.manifestpersistence.ext.hasUnSyncedManifest
import com.zalsatia.manifestpersistence.model.PersistableDiff
import com.zalsatia.manifestpersistence.model.PersistableManifest
import com.zalsatia.types.DriveSurrogateId

internal class UploadManifestsTask(
    private val driveDataServicePolicy: DriveDataServicePolicy,
    private val fileManagerClient: FileManagerClient,
    private val uploadFileNetworkCall: UploadFileNetworkCall,
    private val manifestPersistence: Persisting<PersistableManifest, String>,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    override val eventPublisher: EventPublisher,
) : BaseBackgroundTask(eventPublisher) {

    /**
     * runCatching turns any Exception from listing folders, checking persistence or uploading into
     * a failed Result, which stops the drives not yet handled.
     */
    override suspend fun executeTask(inputData: TaskData): Result<TaskData> = runCatching {
        driveDataServicePolicy.rootFolder()
            .let { fileManagerClient.getFoldersFrom(it) }
            .map { DriveSurrogateId(it.name) }
            .filter { manifestPersistence.hasUnSyncedManifest(it) && diffPersistence.hasDiff(it).not() }
            .forEach {
                // Only Error is caught here, so one drive's Error is published and the loop moves
                // on to the next drive.
                try {
                    upload(it)
                } catch (error: Error) {
                    eventPublisher.publish(TaskError(message = error.message ?: "n/a"))
                }
            }

        // Success is returned even when some drives published TaskError or UploadManifestFailure.
        success()
    }

    private suspend fun upload(driveSurrogateId: DriveSurrogateId) {
        eventPublisher.publish(ManifestUploadStarted(driveSurrogateId))
        // With no formatted manifest, the drive gets a failure event and no network call is made.
        val manifest = manifestPersistence.getFormattedManifest(driveSurrogateId) ?: run {
            eventPublisher.publish(UploadManifestFailure(driveSurrogateId))
            return
        }

        try {
            uploadFileNetworkCall.execute(
                driveSurrogateId = driveSurrogateId,
                type = FactStoreDataType.Manifest(manifest.toManifestJson()),
            ).let(ManifestResponse.Companion::fromJson)
                .data
                .diff
                .also {
                    // Published only after the response has been parsed, so a parse failure never
                    // reports an upload.
                    eventPublisher.publish(ManifestUploaded(driveSurrogateId))
                    // The diff is saved before its counts are published.
                    diffPersistence.save(it.toPersistableDiff(), driveSurrogateId)
                    // A null powertrainEvents list is counted as 0; every other list is counted by
                    // its size.
                    eventPublisher.publish(
                        ManifestDiffPersisted(
                            driveSurrogateId = driveSurrogateId,
                            missingLocationsCount = it.locations.size,
                            missingAccelerationsCount = it.accelerations.size,
                            missingOrientationsCount = it.orientations.size,
                            missingAttitudesCount = it.attitudes.size,
                            missingInteriorVideoSamplesCount = it.interiorImages.size,
                            missingExteriorVideoSamplesCount = it.exteriorImages.size,
                            missingPowerTrainEventsCount = it.powertrainEvents?.size ?: 0,
                        ),
                    )
                }
        } catch (error: Error) {
            eventPublisher.publish(TaskError(message = error.message ?: "n/a"))
        }
    }
}
