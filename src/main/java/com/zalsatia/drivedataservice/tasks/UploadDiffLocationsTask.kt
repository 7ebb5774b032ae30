/*
 * Uploads the location files named in each drive's stored diff. The task lists the folders under
 * the policy's root folder and treats each folder name as a drive surrogate id. It keeps only
 * drives that have a diff, caps them at the policy's sync limit, then uploads the persisted
 * location files whose names the diff lists. Start, stop, bypass, per-file uploaded and error
 * events are published along the way. Per-drive and per-file Errors become TaskError events and
 * processing continues; any other throwable ends the whole task as a failure.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.filesFrom
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.events.FactUploadBypassed
import com.zalsatia.drivedataservice.events.FactUploadStarted
import com.zalsatia.drivedataservice.events.FactUploadStopped
import com.zalsatia.drivedataservice.events.FactUploaded
import com.zalsatia.drivedataservice.events.TaskError
import com.zalsatia.drivedataservice.network.UploadFileNetworkCall
import com.zalsatia.factstoreapiclient.model.FactStoreDataType
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.locationpersistence.model.PersistableLocation
import com.zalsatia.manifestpersistence.ext.getDiff
import com.zalsatia.manifestpersistence.ext.hasDiff
import com.zalsatia.manifestpersistence.model.PersistableDiff
import com.zalsatia.types.DriveSurrogateId
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import java.io.File

/**
 *  Task: Retrieves the diff of each drive directory that has one,
 *  and uploads the location files listed in it
 */
class UploadDiffLocationsTask(
    private val fileManagerClient: FileManagerClient,
    private val uploadFileNetworkCall: UploadFileNetworkCall,
    private val locationPersistence: Persisting<List<PersistableLocation>, String>,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {

    override suspend fun executeTask(inputData: TaskData): Result<TaskData> {
        return try {
            val rootFolder: File = driveDataServicePolicy.rootFolder()
            // The limit is applied after the diff filter, so it counts only drives that have a
            // diff. For example, with 10 folders, 4 with diffs and a limit of 3, the first 3 of
            // those 4 are processed, in the order the folders are listed.
            val driveSurrogateIds = fileManagerClient.getFoldersFrom(
                rootFolder
            ).map { DriveSurrogateId(value = it.name) }
                .filter { diffPersistence.hasDiff(it) }
                .take(driveDataServicePolicy.manifestSyncLimit())
            driveSurrogateIds.forEach { driveSurrogateId ->
                try {
                    // Only Error subclasses are caught here. An Exception thrown while handling
                    // one drive reaches the outer catch, skipping the remaining drives and failing
                    // the task.
                    uploadDiffLocations(driveSurrogateId = driveSurrogateId)
                } catch (err: Error) {
                    eventPublisher.publish(
                        TaskError(
                            message = err.message ?: "n/a"
                        )
                    )
                }
            }
            // Success is returned even when some drives or files produced TaskError events.
            Result.success(success())
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }

    private suspend fun uploadDiffLocations(driveSurrogateId: DriveSurrogateId) {
        val drivePath = locationPersistence.fileStoring
            .folder(driveSurrogateId)
            .name
        // A missing diff or a null location list leads to the bypass event. An empty list still
        // publishes start and stop, with nothing uploaded.
        val diffLocations = diffPersistence.getDiff(driveSurrogateId)?.locations
        diffLocations?.let {
            eventPublisher.publish(
                FactUploadStarted(
                    driveSurrogateId = driveSurrogateId,
                    factType = drivePath
                )
            )
            // FactUploadStopped is published only if this returns; an Exception thrown inside
            // skips it.
            uploadLocations(driveSurrogateId, it)
            eventPublisher.publish(
                FactUploadStopped(
                    driveSurrogateId = driveSurrogateId,
                    factType = drivePath
                )
            )
        } ?: run {
            eventPublisher.publish(
                FactUploadBypassed(
                    driveSurrogateId = driveSurrogateId,
                    factType = drivePath,
                )
            )
        }
    }

    private suspend fun uploadLocations(
        driveSurrogateId: DriveSurrogateId,
        diffLocationFileNames: List<String>
    ) {
        // This is the same folder name computed in uploadDiffLocations, used here to build the
        // reported file name.
        val drivePath = locationPersistence.fileStoring
            .folder(driveSurrogateId).name
        val files = locationPersistence.filesFrom(driveSurrogateId)
        // Matching is by file name only. Diff names with no persisted file are skipped silently,
        // and duplicate names in the diff do not upload a file twice, because the iteration runs
        // over the files.
        files.filter { diffLocationFileNames.contains(it.name) }
            .forEach { file ->
                try {
                    val dataType = FactStoreDataType.Locations(file)
                    uploadFileNetworkCall.execute(driveSurrogateId, dataType)
                    // For example, drive folder "abc" and file "loc1.json" give "abc/loc1.json"
                    // where the separator is "/".
                    val fileName = "${drivePath}${File.separator}${file.name}"
                    // This event is published only after the network call returns without
                    // throwing.
                    eventPublisher.publish(
                        FactUploaded(
                            driveSurrogateId = driveSurrogateId,
                            factName = fileName
                        )
                    )
                } catch (err: Error) {
                    eventPublisher.publish(
                        TaskError(
                            message = err.message ?: "n/a"
                        )
                    )
                }

            }
    }
}
