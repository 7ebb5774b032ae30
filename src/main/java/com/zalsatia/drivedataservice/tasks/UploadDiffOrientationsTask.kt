/*
 * Uploads the orientation files listed in each drive's stored diff. `executeTask` treats every
 * folder under the policy root as a drive, keeps drives that have a diff, caps them at
 * `manifestSyncLimit` and processes each in turn. `uploadDiffOrientations` reads the diff's
 * orientation names and either publishes a bypass event or wraps `uploadOrientations` in started
 * and stopped events. Each drive and each file catches only `Error`, reporting it as `TaskError`;
 * any `Exception` escapes both loops to `runCatching` and fails the whole task.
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
import com.zalsatia.filecompressionclient.extensions.isZipExtension
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.imupersistence.model.PersistableOrientation
import com.zalsatia.manifestpersistence.ext.getDiff
import com.zalsatia.manifestpersistence.ext.hasDiff
import com.zalsatia.manifestpersistence.model.PersistableDiff
import com.zalsatia.types.DriveSurrogateId

import java.io.File

class UploadDiffOrientationsTask(
    private val fileManagerClient: FileManagerClient,
    private val uploadFileNetworkCall: UploadFileNetworkCall,
    private val orientationPersistence: Persisting<List<PersistableOrientation>, String>,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {

    override suspend fun executeTask(inputData: TaskData): Result<TaskData> =
        runCatching {

            val rootFolder = driveDataServicePolicy.rootFolder()
            val folders = fileManagerClient.getFoldersFrom(rootFolder)
            // The folder name itself is used as the drive id.
            val driveSurrogateIds = folders.map { DriveSurrogateId(it.name) }
            // The cap is applied after filtering, so only drives with a diff count toward it; with
            // five such drives and a limit of 3, the first three in folder order are processed.
            val syncableIds = ArrayList<DriveSurrogateId>().apply {
                driveSurrogateIds.forEach {
                    if (diffPersistence.hasDiff(it)) add(it)
                }
            }
                .take(driveDataServicePolicy.manifestSyncLimit().toInt())
            // An Error for one drive is reported and the remaining drives are still processed
            syncableIds.forEach {
                try {
                    uploadDiffOrientations(it)
                } catch (e: Error) {
                    eventPublisher.publish(TaskError(e.message ?: "n/a"))
                }
            }
            success()
        }

    private suspend fun uploadDiffOrientations(driveSurrogateId: DriveSurrogateId) {
        val orientationFolder = orientationPersistence
            .fileStoring
            .folder(driveSurrogateId).name
        val diff = diffPersistence.getDiff(driveSurrogateId)
        val orientations = diff?.orientations
        // A missing diff and a diff with null orientations both lead to a bypass; an empty list
        // still publishes started and stopped events, with no uploads between them.
        if (orientations == null) {
            eventPublisher.publish(FactUploadBypassed(driveSurrogateId, orientationFolder))
            return
        } else {
            eventPublisher.publish(FactUploadStarted(driveSurrogateId, orientationFolder))
        }
        uploadOrientations(driveSurrogateId, orientations)
        // This is still published when some files failed with `Error`, because those are caught
        // per file, but an `Exception` skips it.
        eventPublisher.publish(FactUploadStopped(driveSurrogateId, orientationFolder))
    }

    private suspend fun uploadOrientations(
        driveSurrogateId: DriveSurrogateId, diffOrientationFileNames: List<String>
    ) {
        val orientationFolder = orientationPersistence
            .fileStoring.folder(driveSurrogateId).name
        orientationPersistence
            .filesFrom(driveSurrogateId)
            .filter {
                // Both conditions must hold: a listed file without a zip extension is skipped
                // without any event, and a listed name with no matching file produces nothing.
                diffOrientationFileNames.contains(it.name) && it.isZipExtension()
            }
            .forEach {
                // An Error for one file is reported and the remaining files are still uploaded
                try {
                    uploadFileNetworkCall.execute(
                        driveSurrogateId = driveSurrogateId,
                        type = FactStoreDataType.Orientations(it)
                    )
                    // Builds a path relative to the folder, e.g. folder `abc` and file `o1.zip`
                    // give `abc/o1.zip` on Unix.
                    val filePath = "$orientationFolder${File.separator}${it.name}"
                    eventPublisher.publish(FactUploaded(driveSurrogateId, filePath))
                } catch (e: Error) {
                    eventPublisher.publish(TaskError(e.message ?: "n/a"))
                }
            }
    }
}
