/*
 * Uploads the interior image files that each drive's stored diff lists. executeTask lists the
 * drive folders under the policy root folder, keeps those that have a diff, caps how many it
 * takes, and handles them one at a time. uploadDiffInteriorImages brackets each drive's uploads
 * with started and stopped events, or publishes a bypass event when the diff has no image list.
 * uploadInteriorImages uploads the matching zip files concurrently, limited by a semaphore, and
 * waits for all of them before it returns.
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

class UploadDiffInteriorImageTask(
    private val fileManagerClient: FileManagerClient,
    internal val uploadFileNetworkCall: UploadFileNetworkCall,
    private val interiorVideoSamplePersistence: Persisting<YuvImage, YuvImage>,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    private val maxParallelUploads: Int,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {

    /**
     * runCatching turns any exception thrown during the run into a failed Result, including one
     * from an upload. success() is reached only after every selected drive has been handled.
     */
    override suspend fun executeTask(inputData: TaskData) = runCatching {
        val rootFolder = driveDataServicePolicy.rootFolder()

        // Folder names are used as surrogate ids. take keeps at most manifestSyncLimit drives per
        // run, in listing order, so a limit of 3 with 5 diffed drives handles only the first 3.
        fileManagerClient.getFoldersFrom(rootFolder)
            .map { file -> DriveSurrogateId(file.name) }
            .filter { driveSurrogateId -> diffPersistence.hasDiff(driveSurrogateId) }
            .take(driveDataServicePolicy.manifestSyncLimit().toInt())
            .forEach { diffInteriorImageFolder ->
                try {
                    // Only Error subclasses are caught here, so such a failure on one drive still
                    // lets later drives run. Exceptions propagate to runCatching and end the run.
                    uploadDiffInteriorImages(diffInteriorImageFolder)
                } catch (error: Error) {
                    eventPublisher.publish(TaskError(error.message ?: "n/a"))
                }
            }

        success()
    }

    /**
     * Resolves the drive's folder name, which is used only for event payloads, and decides between
     * bypassing the drive and uploading its images.
     */
    private suspend fun uploadDiffInteriorImages(driveSurrogateId: DriveSurrogateId) {
        val folder =
            interiorVideoSamplePersistence
                .fileStoring
                .folder(driveSurrogateId).name

        val diffInteriorImages = diffPersistence.getDiff(driveSurrogateId)
            ?.interiorImages

        // A null list means either that there is no diff or that the diff has no interior images.
        // An empty list still publishes started and stopped, with no uploads in between.
        if (diffInteriorImages == null) {
            eventPublisher.publish(FactUploadBypassed(driveSurrogateId, folder))
        } else {
            eventPublisher.publish(FactUploadStarted(driveSurrogateId, folder))
            // This suspends until every upload has finished, so stopped follows all FactUploaded
            // and TaskError events for this drive. If an exception escapes, stopped is not
            // published.
            uploadInteriorImages(driveSurrogateId, diffInteriorImages)
            eventPublisher.publish(FactUploadStopped(driveSurrogateId, folder))
        }
    }

    private suspend fun uploadInteriorImages(
        driveSurrogateId: DriveSurrogateId,
        diffInteriorImageFileNames: List<String>
    ) {
        val folder =
            interiorVideoSamplePersistence
                .fileStoring
                .folder(driveSurrogateId).name

        // Limits the number of uploads running at the same time
        val semaphore = Semaphore(maxParallelUploads)
        // coroutineScope waits for all children. A child that throws cancels its siblings and
        // rethrows here.
        coroutineScope {
        interiorVideoSamplePersistence.filesFrom(driveSurrogateId)
            .filter { diffInteriorImageFileNames.contains(it.name) && it.isZipExtension() }
            .map { file ->
                async(Dispatchers.IO) {
                    // All asyncs start at once, but only as many as there are permits run the
                    // upload at the same time. Semaphore rejects a count below 1.
                    semaphore.withPermit {
                        try {
                            uploadFileNetworkCall.execute(
                                driveSurrogateId,
                                FactStoreDataType.InteriorImage(file)
                            )

                            // The reported path joins the folder name and the file name with the
                            // platform separator.
                            eventPublisher.publish(FactUploaded(driveSurrogateId, folder + File.separator + file.name))
                        } catch (error: Error) {
                            eventPublisher.publish(TaskError(error.message ?: "n/a"))
                        }
                    }
                }
            }
            .awaitAll()
        }
    }
}
