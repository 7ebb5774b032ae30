/*
 * Background task that treats each subfolder of the policy's root folder as a drive and removes
 * the stored diff file of every drive whose persisted diff reports synced. Each removal is
 * followed by a ManifestDiffRemoved event for that drive, and any exception ends the run as a
 * failed Result instead of being thrown.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.events.ManifestDiffRemoved
import com.zalsatia.drivedataservice.extensions.isSynced
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.manifestpersistence.ext.getDiff
import com.zalsatia.manifestpersistence.ext.getDiffFile
import com.zalsatia.manifestpersistence.model.PersistableDiff
import com.zalsatia.types.DriveSurrogateId

class CleanTmpDiffFilesTask(
    private val driveDataServicePolicy: DriveDataServicePolicy,
    private val fileManagerClient: FileManagerClient,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {
    override suspend fun executeTask(inputData: TaskData): Result<TaskData> {
        // A throw partway through keeps deletions already done and leaves the remaining drives
        // unprocessed.
        return runCatching {

            val rootFolder = driveDataServicePolicy.rootFolder()

            val folders = fileManagerClient.getFoldersFrom(rootFolder)

            // Each folder under the root is named after a drive's surrogate id
            val ids = folders.map { DriveSurrogateId(it.name) }

            // Delete the diff files of drives whose diff has already been synced
            ids
                .filter { diffPersistence.getDiff(it)?.isSynced() == true }
                .forEach {
                    val file = diffPersistence.getDiffFile(it)
                    // A drive with a synced diff but no diff file is skipped, so no event is
                    // published for it.
                    if (file == null) return@forEach

                    fileManagerClient.delete(listOf(file))
                    // Published only after delete returns without throwing.
                    eventPublisher.publish(ManifestDiffRemoved(it))
                }


            success()
        }
    }
}
