/*
 * Refreshes the manifest diffs stored on disk for each drive. When no diff can be fetched, it
 * uploads the locally stored manifest instead and keeps the diff that comes back in the upload
 * response. executeTask lists the folders under the policy root folder and turns each folder name
 * into a DriveSurrogateId. It keeps only drives whose stored diff is stale or force-refreshed,
 * caps how many it takes, and calls refreshDiff for each one in turn. refreshDiff saves through
 * diffPersistence and reports progress and handled failures as events on eventPublisher.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.save
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.events.ManifestDiffPersisted
import com.zalsatia.drivedataservice.events.ManifestUploaded
import com.zalsatia.drivedataservice.events.TaskError
import com.zalsatia.drivedataservice.events.UploadManifestFailure
import com.zalsatia.drivedataservice.extensions.forceRefreshDiffs
import com.zalsatia.drivedataservice.extensions.toManifestJson
import com.zalsatia.drivedataservice.extensions.toPersistableDiff
import com.zalsatia.drivedataservice.network.GetManifestDiffNetworkCall
import com.zalsatia.drivedataservice.network.UploadFileNetworkCall
import com.zalsatia.drivedataservice.network.dto.ManifestResponse
import com.zalsatia.factstoreapiclient.model.FactStoreDataType
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.manifestpersistence.ext.getDiffFile
import com.zalsatia.manifestpersistence.ext.getFormattedManifest
import com.zalsatia.manifestpersistence.model.PersistableDiff
import com.zalsatia.manifestpersistence.model.PersistableManifest
import com.zalsatia.types.DriveSurrogateId

import java.io.FileNotFoundException

class RefreshManifestDiffsTask(
    private val fileManagerClient: FileManagerClient,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    private val getManifestDiffNetworkCall: GetManifestDiffNetworkCall,
    private val uploadFileNetworkCall: UploadFileNetworkCall,
    private val manifestPersistence: Persisting<PersistableManifest, String>,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {

    /**
     * The whole scan runs inside runCatching, so anything thrown while listing folders or escaping
     * refreshDiff becomes a failed Result instead of propagating to the caller.
     */
    override suspend fun executeTask(inputData: TaskData): Result<TaskData> {
        return runCatching {
            val forceRefresh = inputData.forceRefreshDiffs
            // A diff whose file was last modified before this cutoff counts as stale. For example,
            // with now at 10,000,000 ms and an interval of 3,600,000 ms, the cutoff is 6,400,000
            // ms. A diff modified at 6,000,000 ms is refreshed, while one modified at 7,000,000 ms
            // is skipped unless the refresh is forced.
            val staleCutoffMs = System.currentTimeMillis() - driveDataServicePolicy.syncRepeatIntervalMs()
            val diffFiles = fileManagerClient.getFoldersFrom(driveDataServicePolicy.rootFolder())
            val surrogateIds = diffFiles.map { DriveSurrogateId(it.name) }

            surrogateIds
                .filter { id ->
                    val diffFile = diffPersistence.getDiffFile(id)
                    // A drive with no stored diff file is never picked, even when forceRefresh is
                    // true.
                    diffFile != null && (forceRefresh || diffFile.lastModified() < staleCutoffMs)
                }
                .take(driveDataServicePolicy.manifestSyncLimit())
                .forEach { id -> refreshDiff(id) }

            success()
        }
    }

    /**
     * Fetches and saves a fresh diff for one drive and publishes ManifestDiffPersisted with the
     * size of each missing-data list. A null powertrainEvents list is reported as 0.
     */
    private suspend fun refreshDiff(driveSurrogateId: DriveSurrogateId) {
        try {
            val diff = getManifestDiffNetworkCall.execute(driveSurrogateId)
            val persistableDiff = diff.toPersistableDiff()
            diffPersistence.save(persistableDiff, driveSurrogateId)
            eventPublisher.publish(
                ManifestDiffPersisted(
                    driveSurrogateId = driveSurrogateId,
                    missingLocationsCount = persistableDiff.locations.size,
                    missingAccelerationsCount = persistableDiff.accelerations.size,
                    missingOrientationsCount = persistableDiff.orientations.size,
                    missingAttitudesCount = persistableDiff.attitudes.size,
                    missingInteriorVideoSamplesCount = persistableDiff.interiorImages.size,
                    missingExteriorVideoSamplesCount = persistableDiff.exteriorImages.size,
                    missingInteriorVideoCount = persistableDiff.interiorVideos.size,
                    missingExteriorVideoCount = persistableDiff.exteriorVideos.size,
                    missingPowerTrainEventsCount = persistableDiff.powertrainEvents?.size ?: 0
                )
            )
        } catch (e: FileNotFoundException) {
            // No diff could be fetched; fall back to uploading the locally stored manifest
            val formattedManifest = manifestPersistence.getFormattedManifest(driveSurrogateId)
            // Without a stored manifest there is nothing to upload, so the drive only gets
            // UploadManifestFailure and its diff stays as it was.
            if (formattedManifest == null) {
                eventPublisher.publish(
                    UploadManifestFailure(
                        driveSurrogateId = driveSurrogateId
                    )
                )
                return
            }

            val bytes = formattedManifest.toManifestJson()
            try {
                val response = uploadFileNetworkCall.execute(driveSurrogateId, FactStoreDataType.Manifest(bytes))
                // The upload response carries the server's diff, so this path stores a diff
                // without fetching it a second time.
                val manifestResponse = ManifestResponse.fromJson(response)
                val diff = manifestResponse.data.diff

                // ManifestUploaded is published before the diff is converted and saved, so it is
                // still sent if the later save fails.
                eventPublisher.publish(
                    ManifestUploaded(
                        driveSurrogateId = driveSurrogateId
                    )
                )

                val persistableDiff = diff.toPersistableDiff()
                diffPersistence.save(persistableDiff, driveSurrogateId)
                // These counts are read from the network diff object rather than from
                // persistableDiff.
                eventPublisher.publish(
                    ManifestDiffPersisted(
                        driveSurrogateId = driveSurrogateId,
                        missingLocationsCount = diff.locations.size,
                        missingAccelerationsCount = diff.accelerations.size,
                        missingOrientationsCount = diff.orientations.size,
                        missingAttitudesCount = diff.attitudes.size,
                        missingInteriorVideoSamplesCount = diff.interiorImages.size,
                        missingExteriorVideoSamplesCount = diff.exteriorImages.size,
                        missingPowerTrainEventsCount = (diff.powertrainEvents)?.size ?: 0
                    )
                )
            } catch (err: Exception) {
                // Any exception during upload, response parsing or saving is published as a
                // TaskError and swallowed, so executeTask moves on to the next drive.
                eventPublisher.publish(
                    TaskError(
                        message = (err.message ?: "n/a")
                    )
                )
            }
        } catch (e: Error) {
            // Only Error subclasses reach this handler. Other exceptions from the fetch path,
            // apart from FileNotFoundException, propagate to executeTask's runCatching and end the
            // whole run.
            eventPublisher.publish(
                TaskError(
                    message = (e.message ?: "n/a")
                )
            )
        }
    }
}
