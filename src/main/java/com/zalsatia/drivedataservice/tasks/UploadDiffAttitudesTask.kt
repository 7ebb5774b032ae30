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
import com.zalsatia.filecompressionclient.extensions.isZipExtension
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.imupersistence.model.PersistableAttitude
import com.zalsatia.manifestpersistence.ext.getDiff
import com.zalsatia.manifestpersistence.ext.hasDiff
import com.zalsatia.manifestpersistence.model.PersistableDiff
import com.zalsatia.types.DriveSurrogateId
import java.io.File

/**
 * Background task that uploads attitude diffs.
 *
 * This class is responsible for uploading attitude diffs to a remote storage service.
 * It retrieves the list of drive surrogate IDs and their corresponding attitude diffs
 * from the local storage and the drive data service policy. It then uploads the diffs,
 * respecting the sync limit defined in the policy. It handles errors during
 * the upload process by publishing them as [TaskError] events.
 *
 * @property fileManagerClient Client for interacting with the file storage.
 * @property uploadFileNetworkCall Call to upload files to the remote storage.
 * @property attitudePersistence Persistence for storing attitude data.
 * @property diffPersistence Persistence for storing attitude diffs.
 * @property driveDataServicePolicy Policy defining how many diffs to sync and more.
 * @property eventPublisher Publisher for event communication.
 */
class UploadDiffAttitudesTask(
    private val fileManagerClient: FileManagerClient,
    private val uploadFileNetworkCall: UploadFileNetworkCall,
    private val attitudePersistence: Persisting<List<PersistableAttitude>, String>,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {

    /**
     * Executes the task to upload the attitude diffs.
     *
     * This function performs the following steps:
     * 1. Retrieves the root folder from the [driveDataServicePolicy].
     * 2. Gets the list of subfolders (representing drive surrogates) within the root folder.
     * 3. Extracts the drive surrogate IDs from the subfolder names.
     * 4. Filters the drive surrogate IDs to include only those that have associated
     * diff files, based on the [diffPersistence].
     * 5. Takes a limited number of drive surrogate IDs based on the sync limit from the
     * [driveDataServicePolicy].
     * 6. For each limited drive surrogate ID, attempts to upload the diff attitudes.
     * 7. If an error occurs during the upload, it publishes a [TaskError] event.
     *
     * @param inputData A map containing input data for the task.
     * @return A [Result] indicating success or failure. Success contains [TaskData],
     * while failure contains an exception.
     */
    override suspend fun executeTask(inputData: TaskData): Result<TaskData> {
        return try {
            fileManagerClient.getFoldersFrom(driveDataServicePolicy.rootFolder())
                .map { it.name }
                .map { DriveSurrogateId(it) }
                .filter { diffPersistence.hasDiff(it) }
                .take(driveDataServicePolicy.manifestSyncLimit().toInt())
                .forEach {
                    // Only java.lang.Error is caught here, so one surrogate's Error is reported
                    // and the loop moves on. An Exception still escapes to the outer catch, which
                    // skips the remaining surrogates and returns failure.
                    try {
                        uploadDiffAttitudes(it)
                    } catch (error: Error) {
                        // A null message is reported as "n/a".
                        eventPublisher.publish(TaskError(error.message ?: "n/a"))
                    }
                }
            // Success is returned even when some uploads only produced TaskError events.
            Result.success(success())
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    private suspend fun uploadDiffAttitudes(driveSurrogateId: DriveSurrogateId) {
        val surrogateFolder = attitudePersistence.fileStoring.folder(driveSurrogateId).name
        val diff = diffPersistence.getDiff(driveSurrogateId)
        val attitudeFileNames = diff?.attitudes
        // A missing diff and a diff with no attitude list are both reported as bypassed. An empty
        // list still publishes started and stopped with nothing uploaded.
        if (diff == null || attitudeFileNames == null) {
            eventPublisher.publish(FactUploadBypassed(driveSurrogateId, surrogateFolder))
        } else {
            eventPublisher.publish(FactUploadStarted(driveSurrogateId, surrogateFolder))
            uploadAttitudes(driveSurrogateId, attitudeFileNames)
            eventPublisher.publish(FactUploadStopped(driveSurrogateId, surrogateFolder))
        }
    }

    private suspend fun uploadAttitudes(driveSurrogateId: DriveSurrogateId, diffAttitudeFileNames: List<String>) {
        val surrogateFolder = attitudePersistence.fileStoring.folder(driveSurrogateId).name
        // Only stored files whose names appear in the diff and that have a zip extension are
        // uploaded. Names in the diff with no matching file are skipped without an event.
        attitudePersistence.filesFrom(driveSurrogateId)
            .filter { diffAttitudeFileNames.contains(it.name) }
            .filter { it.isZipExtension() }
            .forEach { file ->
                try {
                    // An Exception here leaves this method, so FactUploadStopped is not published
                    // for this surrogate.
                    uploadFileNetworkCall.execute(driveSurrogateId, FactStoreDataType.Attitudes(file))
                    // The reported path is the folder name and the file name joined by the
                    // platform separator, e.g. "abc" and "x.zip" give "abc/x.zip" on Unix.
                    eventPublisher.publish(FactUploaded(driveSurrogateId, "$surrogateFolder${File.separator}${file.name}"))
                } catch (error: Error) {
                    eventPublisher.publish(TaskError(error.message ?: "n/a"))
                }
            }
    }

}
