/*
 * Uploads the exterior image zip files that a drive's persisted diff lists, for each drive folder
 * under the policy's root folder that has a diff, up to the policy's manifest sync limit.
 * executeTask picks the drives and handles them one after another. uploadDiffExteriorImages wraps
 * each drive in started and stopped events, or publishes a bypassed event when the diff has no
 * exterior image list. uploadExteriorImages runs the uploads on Dispatchers.IO, with a semaphore
 * limiting how many run at once. Only Error throwables become TaskError events; other exceptions
 * pass through to runCatching, and the task then returns a failed Result.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.filesFrom
import com.zalsatia.datapersistenceclient.model.YuvImage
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
import com.zalsatia.manifestpersistence.ext.getDiff
import com.zalsatia.manifestpersistence.ext.hasDiff
import com.zalsatia.manifestpersistence.model.PersistableDiff
import com.zalsatia.types.DriveSurrogateId
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * maxParallelUploads becomes the semaphore's permit count, so it must be at least 1 or creating
 * the Semaphore throws.
 */
class UploadDiffExteriorImageTask(
    private val fileManagerClient: FileManagerClient,
    private val uploadFileNetworkCall: UploadFileNetworkCall,
    private val exteriorVideoSamplePersistence: Persisting<YuvImage, YuvImage>,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    private val maxParallelUploads: Int,
    override val eventPublisher: EventPublisher,
) : BaseBackgroundTask(eventPublisher) {
    override suspend fun executeTask(inputData: TaskData): Result<TaskData> =
        runCatching {
            // Each folder name under the root is taken to be a drive surrogate id.
            val folders = fileManagerClient.getFoldersFrom(driveDataServicePolicy.rootFolder()).map {
                DriveSurrogateId(it.name)
            }

            val subset = folders.filter {
                diffPersistence.hasDiff(it)
            }

            // Folders are handled in listing order, so with a limit of 3 and five folders that
            // have diffs, only the first three are uploaded on this run.
            subset.take(driveDataServicePolicy.manifestSyncLimit().toInt()).forEach {
                // Only Error is caught here, which lets the next drive go ahead; an Exception ends
                // the loop and makes the whole result a failure.
                try {
                    uploadDiffExteriorImages(it)
                } catch (error: Error) {
                    eventPublisher.publish(
                        TaskError(error.message ?: "n/a"),
                    )
                }
            }

            success()
        }

    private suspend fun uploadDiffExteriorImages(
        driveSurrogateId: DriveSurrogateId,
    ) {
        // The folder name serves only as a label on the events.
        exteriorVideoSamplePersistence.fileStoring.folder(driveSurrogateId).name.also { name ->
            diffPersistence.getDiff(driveSurrogateId)?.exteriorImages?.let { diffs ->
                eventPublisher.publish(FactUploadStarted(driveSurrogateId, name))

                uploadExteriorImages(
                    driveSurrogateId,
                    diffs,
                )

                eventPublisher.publish(FactUploadStopped(driveSurrogateId, name))
            } ?: run {
                // Reached when getDiff returns null or the diff's exteriorImages is null.
                eventPublisher.publish(FactUploadBypassed(driveSurrogateId, name))
            }
        }
    }

    private suspend fun uploadExteriorImages(
        driveSurrogateId: DriveSurrogateId,
        diffExteriorImageFileNames: List<String>,
    ) {
        val folderName = exteriorVideoSamplePersistence.fileStoring.folder(driveSurrogateId).name
        // The semaphore is created anew for each drive, so the parallel limit applies within one
        // drive's uploads.
        Semaphore(maxParallelUploads).run {
            coroutineScope {
            // A file is uploaded only if its name is in the diff list and it has a zip extension.
            // Given the list [a.zip, b.zip] and stored files a.zip and c.zip, only a.zip is sent.
            // A listed name with no matching file is skipped without any event.
            exteriorVideoSamplePersistence.filesFrom(driveSurrogateId)
                .filter { file ->
                    file.name in diffExteriorImageFileNames && file.isZipExtension()
                }
                .map { file ->
                    async(Dispatchers.IO) {
                        // Limits the number of uploads running at the same time
                        withPermit {
                            // An Exception thrown here fails this async; awaitAll then rethrows it
                            // and the coroutineScope cancels the other uploads for this drive.
                            try {
                                uploadFileNetworkCall.execute(
                                    driveSurrogateId,
                                    FactStoreDataType.ExteriorImage(file),
                                )
                                // The event carries the file's path relative to the drive folder,
                                // such as folder/a.zip.
                                eventPublisher.publish(FactUploaded(driveSurrogateId, "$folderName${File.separator}${file.name}"))
                            } catch (throwable: Error) {
                                eventPublisher.publish(
                                    TaskError(throwable.message ?: "n/a"),
                                )
                            }
                        }
                    }
                }.awaitAll()
            }
        }
    }
}
