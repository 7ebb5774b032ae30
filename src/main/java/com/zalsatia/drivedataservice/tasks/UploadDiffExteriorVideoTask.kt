/*
 * Uploads exterior videos listed in each drive's persisted diff. It walks the drive folders under
 * the policy's root folder and keeps only drives that have a diff. Drives are handled one after
 * another up to the manifest sync limit. Within each drive, the matching video files upload
 * concurrently on the IO dispatcher, capped by a semaphore. Progress and per-file results go out
 * through the event publisher.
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
import kotlinx.coroutines.sync.withPermit

internal class UploadDiffExteriorVideoTask(
    private val fileManagerClient: FileManagerClient,
    internal val uploadFileNetworkCall: UploadFileNetworkCall,
    private val exteriorVideoPersistence: Persisting<PersistableVideo, ByteArray>,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    private val maxParallelUploads: Int,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {

    /**
     * Returns a failed Result only if something escapes runCatching, such as listing folders or
     * checking a diff throwing; otherwise it returns success().
     */
    override suspend fun executeTask(inputData: TaskData): Result<TaskData> {
        return runCatching {
            // Filtering runs before take, so the limit counts only drives that have a diff. For
            // example, with limit 2 and folders A (no diff), B, C and D, only B and C are
            // uploaded.
            fileManagerClient.getFoldersFrom(driveDataServicePolicy.rootFolder())
                .map { folder -> DriveSurrogateId(folder.name) }
                .filter { driveSurrogateId -> diffPersistence.hasDiff(driveSurrogateId) }
                .take(driveDataServicePolicy.manifestSyncLimit().toInt())
                .forEach { driveSurrogateId ->
                    try {
                        uploadDiffExteriorVideos(driveSurrogateId)
                    } catch (error: Error) {
                        // Reports the Error and moves on to the next drive; a null message is
                        // published as "n/a".
                        eventPublisher.publish(TaskError(error.message ?: "n/a"))
                    }
                }

            success()
        }
    }

    /**
     * Started and Stopped bracket the upload. Bypassed is sent when there is no diff or the diff
     * has no exterior video list.
     */
    private suspend fun uploadDiffExteriorVideos(driveSurrogateId: DriveSurrogateId) {
        val folder = exteriorVideoPersistence.fileStoring.folder(driveSurrogateId).name
        val exteriorVideos = diffPersistence.getDiff(driveSurrogateId)?.exteriorVideos

        if (exteriorVideos != null) {
            eventPublisher.publish(FactUploadStarted(driveSurrogateId, folder))
            // Stopped is published only if this call returns normally.
            uploadExteriorVideos(driveSurrogateId, exteriorVideos)
            eventPublisher.publish(FactUploadStopped(driveSurrogateId, folder))
        } else {
            eventPublisher.publish(FactUploadBypassed(driveSurrogateId, folder))
        }
    }

    private suspend fun uploadExteriorVideos(driveSurrogateId: DriveSurrogateId, diffExteriorVideoFileNames: List<String>) {
        val folder = exteriorVideoPersistence.fileStoring.folder(driveSurrogateId).name
        // Caps the number of uploads running at the same time
        val semaphore = Semaphore(maxParallelUploads)

        // coroutineScope returns only after every async child has finished.
        coroutineScope {
        // Only files on disk whose name appears in the diff are uploaded. Diff names with no
        // matching file are silently skipped.
        exteriorVideoPersistence.filesFrom(driveSurrogateId)
            .filter { diffExteriorVideoFileNames.contains(it.name) }
            .map {
                async(Dispatchers.IO) {
                    semaphore.withPermit {
                        try {
                            uploadFileNetworkCall.execute(driveSurrogateId, FactStoreDataType.ExteriorVideo(it))
                            eventPublisher.publish(FactUploaded(driveSurrogateId, "$folder${File.separator}${it.name}"))
                        } catch (error: Error) {
                            // A failing file is reported here, and the other uploads keep running.
                            eventPublisher.publish(TaskError(error.message ?: "n/a"))
                        }
                    }
                }
            }
            .awaitAll()
        }
    }

}
