/*
 * Uploads the interior videos listed in each drive's pending diff. executeTask scans the drive
 * folders under the policy's root folder and keeps those with a stored diff, up to the policy's
 * manifest sync limit. For each such drive, uploadDiffInteriorVideos brackets the work with
 * started and stopped events, or publishes a bypass event when there is nothing to upload.
 * uploadInteriorVideos runs the per-file uploads concurrently on the IO dispatcher, with a
 * semaphore capping how many run at once.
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
import com.zalsatia.types.DriveSurrogateId
import com.zalsatia.videopersistence.model.PersistableVideo

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

class UploadDiffInteriorVideoTask(
    private val fileManagerClient: FileManagerClient,
    private val uploadFileNetworkCall: UploadFileNetworkCall,
    private val interiorVideoPersistence: Persisting<PersistableVideo, ByteArray>,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    private val maxParallelUploads: Int,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {
    /**
     * Folder names are taken as drive surrogate ids, and the sync limit applies after the diff
     * filter, so it counts only drives that have a diff.
     */
    override suspend fun executeTask(inputData: TaskData): Result<TaskData> {
        return runCatching {
            fileManagerClient.getFoldersFrom(driveDataServicePolicy.rootFolder())
                .map { DriveSurrogateId(it.name) }.filter { diffPersistence.hasDiff(it) }
                .take(driveDataServicePolicy.manifestSyncLimit())
                .forEach {
                    // Errors are reported as task errors; other failures end the task
                    try {
                        uploadDiffInteriorVideos(it)
                    } catch (e: Error) {
                        eventPublisher.publish(TaskError(e.message ?: "n/a"))
                    }
                }
            // Reached only if no exception escaped the loop; otherwise runCatching turns that
            // exception into a failed Result.
            success()
        }
    }

    private suspend fun uploadDiffInteriorVideos(driveSurrogateId: DriveSurrogateId) {
        val driveSurrogateName =
            interiorVideoPersistence.fileStoring.folder(driveSurrogateId).name
        // A missing diff or a diff without an interior video list leads to the bypass event. An
        // empty list still publishes started and stopped events, with nothing uploaded.
        diffPersistence.getDiff(driveSurrogateId)
            ?.interiorVideos?.let { diffInteriorVideoFileNames ->
                eventPublisher.publish(FactUploadStarted(driveSurrogateId, driveSurrogateName))
                uploadInteriorVideos(driveSurrogateId, diffInteriorVideoFileNames)
                // Not published if the upload throws an exception, because that exception
                // propagates out of this method.
                eventPublisher.publish(FactUploadStopped(driveSurrogateId, driveSurrogateName))
            } ?: eventPublisher.publish(FactUploadBypassed(driveSurrogateId, driveSurrogateName))
    }

    private suspend fun uploadInteriorVideos(
        driveSurrogateId: DriveSurrogateId,
        diffInteriorVideoFileNames: List<String>
    ) {
        val driveSurrogateName =
            interiorVideoPersistence.fileStoring.folder(driveSurrogateId).name
        // Limits the number of concurrent uploads
        val semaphore = Semaphore(maxParallelUploads)
        coroutineScope {
        // Only files whose name appears in the diff list are uploaded.
        interiorVideoPersistence.filesFrom(driveSurrogateId)
            .filter { diffInteriorVideoFileNames.contains(it.name) }
            .map { file ->
                async(Dispatchers.IO) {
                    // The permit is acquired outside the try block, so a coroutine cancelled while
                    // waiting never releases a permit it did not get.
                    semaphore.acquire()
                    try {
                        try {
                            uploadFileNetworkCall.execute(
                                driveSurrogateId,
                                FactStoreDataType.InteriorVideo(file)
                            )
                            // The reported path joins the drive folder name and the file name, for
                            // example "abc/v1.mp4" where the separator is "/".
                            eventPublisher.publish(
                                FactUploaded(
                                    driveSurrogateId,
                                    driveSurrogateName + File.separator + file.name
                                )
                            )
                        } catch (e: Error) {
                            // An Error for one file is reported here and the other uploads go on.
                            // An exception fails this async, which cancels its siblings and is
                            // rethrown by coroutineScope.
                            eventPublisher.publish(TaskError(e.message ?: "n/a"))
                        }
                    } finally {
                        // Releasing in finally returns the permit on success, on failure and on
                        // cancellation, so the waiting uploads are never blocked for good.
                        semaphore.release()
                    }
                }
            }.awaitAll()
        }
    }
}
