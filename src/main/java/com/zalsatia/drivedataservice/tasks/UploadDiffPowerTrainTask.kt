/*
 * Uploads the powertrain event files that each drive's diff lists. The task lists the folders
 * under the policy's root folder and treats each folder name as a drive id. It keeps only drives
 * that have a stored diff, caps them at the sync limit, and handles each drive in turn. For each
 * drive it publishes either a bypass event, or a start event, one upload event per file and a stop
 * event. Exceptions end the whole task, while Errors are reported per drive or per file.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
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
import com.zalsatia.manifestpersistence.ext.getDiff
import com.zalsatia.manifestpersistence.ext.hasDiff
import com.zalsatia.manifestpersistence.model.PersistableDiff
import com.zalsatia.powertrainpersistence.model.PersistableGearChange
import com.zalsatia.types.DriveSurrogateId
import java.io.File

internal class UploadDiffPowerTrainTask(
    private val fileManagerClient: FileManagerClient,
    private val uploadFileNetworkCall: UploadFileNetworkCall,
    private val powerTrainPersistence: Persisting<List<PersistableGearChange>, String>,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {

    override suspend fun executeTask(inputData: TaskData): Result<TaskData> {
        return runCatching {
            val manifestIds = fileManagerClient
                .getFoldersFrom(driveDataServicePolicy.rootFolder())
                .map { DriveSurrogateId(it.name) }
            manifestIds
                .filter { diffPersistence.hasDiff(it) }
                .take(driveDataServicePolicy.manifestSyncLimit().toInt())
                .forEach { manifestId ->
                    // Only errors are reported per drive; other failures fail the whole task.
                    try {
                        uploadDiffPowerTrain(manifestId)
                    } catch (taskError: Error) {
                        // A null message is published as "n/a".
                        eventPublisher.publish(TaskError(taskError.message ?: "n/a"))
                    }
                }
            // Caught Errors still yield success, but any Exception skips the remaining drives and
            // becomes a failed Result through runCatching.
            success()
        }
    }

    private suspend fun uploadDiffPowerTrain(manifestId: DriveSurrogateId) {
        // This name is the second argument of every lifecycle event for the drive.
        val folderName = powerTrainPersistence.fileStoring.folder(manifestId).name
        val diff =
            diffPersistence.getDiff(manifestId)
        val diffPowerTrainEventFileNames =
            diff?.powertrainEvents
        // This is null when no diff is stored or the diff lacks powertrain events. An empty list
        // is not null, so it still gets start and stop events with no uploads.
        if (diffPowerTrainEventFileNames == null) {
            eventPublisher.publish(
                FactUploadBypassed(
                    manifestId,
                    folderName
                )
            )
            return
        }
        eventPublisher.publish(
            FactUploadStarted(
                manifestId,
                folderName
            )
        )

        uploadPowerTrainEvents(
            manifestId,
            diffPowerTrainEventFileNames
        )

        // This is reached even when single files failed with an Error, because those are caught
        // per file; an Exception skips it.
        eventPublisher.publish(
            FactUploadStopped(
                manifestId,
                folderName
            )
        )
    }

    private suspend fun uploadPowerTrainEvents(
        manifestId: DriveSurrogateId,
        diffPowerTrainEventFileNames: List<String>
    ) {
        val folderName = powerTrainPersistence.fileStoring.folder(manifestId).name
        // File names must match exactly; names listed in the diff with no stored file are silently
        // skipped.
        val powerTrainEventFiles: List<File> = powerTrainPersistence
            .filesFrom(manifestId)
            .filter { diffPowerTrainEventFileNames.contains(it.name) }

        powerTrainEventFiles.forEach { powerTrainEventFile ->
            try {
                uploadFileNetworkCall.execute(
                    manifestId,
                    FactStoreDataType.PowerTrainEvents(powerTrainEventFile)
                )
                val persistentFileName =
                    "$folderName${File.separator}${powerTrainEventFile.name}"

                eventPublisher.publish(FactUploaded(manifestId, persistentFileName))
            } catch (error: Error) {
                // Catching here lets the remaining files still upload after one fails.
                eventPublisher.publish(TaskError(error.message ?: "n/a"))
            }
        }
    }

}
