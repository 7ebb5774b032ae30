/*
 * Uploads zipped acceleration files for local drives that have a pending diff. executeTask keeps
 * the drive folders that have a diff, caps them at the manifest sync limit, and passes each one to
 * uploadDiffAccelerations, which reads the diff's file names and wraps uploadAccelerations in
 * started and stopped events. uploadAccelerations uploads each matching zip and publishes an
 * uploaded event for it.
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
import com.zalsatia.imupersistence.model.PersistableAcceleration
import com.zalsatia.manifestpersistence.ext.getDiff
import com.zalsatia.manifestpersistence.ext.hasDiff
import com.zalsatia.manifestpersistence.model.PersistableDiff
import com.zalsatia.types.DriveSurrogateId
import java.io.File

/**
 * Task that uploads, for each local drive with a diff, the zipped acceleration
 * files listed in that diff to Fact Store.
 */
internal class UploadDiffAccelerationsTask(
    private val fileManagerClient: FileManagerClient,
    private val uploadFileNetworkCall: UploadFileNetworkCall,
    private val accelerationPersistence: Persisting<List<PersistableAcceleration>, String>,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {

    override suspend fun executeTask(inputData: TaskData): Result<TaskData> {
        return runCatching {
            val rootFolder = driveDataServicePolicy.rootFolder()

            // Each folder name under the root is taken as a drive surrogate id, and drives without
            // a diff are dropped before the limit is applied.
            val syncableDrives =
                fileManagerClient.getFoldersFrom(rootFolder)
                    .map { DriveSurrogateId(it.name) }
                    .filter { diffPersistence.hasDiff(it) }

            val accelerationLimit = driveDataServicePolicy.manifestSyncLimit().toInt()

            // take keeps the first drives in listing order: with 5 syncable drives and a limit of
            // 3, two are left for a later run.
            for (drive in syncableDrives.take(accelerationLimit)) {
                try {
                    uploadDiffAccelerations(drive)
                } catch (error: Error) {
                    eventPublisher.publish(TaskError(error.message ?: "n/a"))
                }
            }
            // Returned even when some drives or files published TaskError.
            success()
        }
    }

    private suspend fun uploadDiffAccelerations(driveSurrogateId: DriveSurrogateId) {
        // The acceleration folder's name is used as the fact type on the events.
        val accelerationId = accelerationPersistence.fileStoring.folder(driveSurrogateId).name

        val accelerationFilesToUpload =
            diffPersistence.getDiff(driveSurrogateId)?.accelerations
                ?: run {
                    eventPublisher.publish(
                        FactUploadBypassed(driveSurrogateId, factType = accelerationId)
                    )
                    return
                }

        eventPublisher.publish(
            FactUploadStarted(driveSurrogateId, factType = accelerationId)
        )
        uploadAccelerations(driveSurrogateId, accelerationFilesToUpload)
        eventPublisher.publish(
            FactUploadStopped(driveSurrogateId, factType = accelerationId)
        )
    }

    private suspend fun uploadAccelerations(
        driveSurrogateId: DriveSurrogateId,
        diffAccelerationFileNames: List<String>
    ) {
        val accelerationId: String = accelerationPersistence.fileStoring.folder(driveSurrogateId).name
        val allAccelerationFiles = accelerationPersistence.filesFrom(driveSurrogateId)
        val accelerationFilesToUpload = allAccelerationFiles
            .filter {
                // A file is uploaded only if the diff names it and it has a zip extension.
                diffAccelerationFileNames.contains(it.name) && it.isZipExtension()
            }

        for (zippedAccelerationFile in accelerationFilesToUpload) {
            try {
                uploadFileNetworkCall.execute(
                    driveSurrogateId,
                    FactStoreDataType.Accelerations(zippedAccelerationFile)
                )
                // A folder named accelerations and a file named part1.zip give
                // accelerations/part1.zip where the separator is /.
                val dataName = listOf(accelerationId, zippedAccelerationFile.name).joinToString(File.separator)
                // Published only after execute returns, so a file whose upload throws an Error
                // gets a TaskError instead.
                eventPublisher.publish(
                    FactUploaded(driveSurrogateId, factName = dataName)
                )
            } catch (error: Error) {
                eventPublisher.publish(TaskError(error.message ?: "n/a"))
            }
        }
    }
}
