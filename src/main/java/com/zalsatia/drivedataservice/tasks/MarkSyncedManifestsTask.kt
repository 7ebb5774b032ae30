/*
 * Scans the drive folders under the policy's root folder and marks a drive's manifest as synced
 * once its stored diff reports synced, publishing ManifestSynced for each one. Errors are returned
 * as a failed Result.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.events.ManifestSynced
import com.zalsatia.drivedataservice.extensions.isSynced
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.manifestpersistence.ext.getDiff
import com.zalsatia.manifestpersistence.ext.hasUnSyncedManifest
import com.zalsatia.manifestpersistence.ext.setManifestToSynced
import com.zalsatia.manifestpersistence.model.PersistableDiff
import com.zalsatia.manifestpersistence.model.PersistableManifest
import com.zalsatia.types.DriveSurrogateId

internal class MarkSyncedManifestsTask(
    private val driveDataServicePolicy: DriveDataServicePolicy,
    private val fileManagerClient: FileManagerClient,
    private val manifestPersistence: Persisting<PersistableManifest, String>,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {

    override suspend fun executeTask(inputData: TaskData): Result<TaskData> {
        return try {
            val rootFolder = driveDataServicePolicy.rootFolder()

            val drivesToCheck = fileManagerClient.getFoldersFrom(
                rootFolder,
            ).map {
                // Each folder's name is used directly as the drive's surrogate id.
                DriveSurrogateId(it.name)
            }.filter {
                manifestPersistence.hasUnSyncedManifest(it)
            }

            drivesToCheck.forEach {
                val diff = diffPersistence.getDiff(it)

                // If a drive has no stored diff (null), or its diff is not synced, its manifest is
                // left unchanged.
                if (diff != null && diff.isSynced()) {
                    // The manifest is updated before the event is published. If publish throws,
                    // this drive stays synced without an event, and the remaining drives are not
                    // processed.
                    manifestPersistence.setManifestToSynced(it)
                    eventPublisher.publish(ManifestSynced(it))
                }
            }

            Result.success(success())
        } catch (e: Throwable) {
            // Drives already marked before a failure keep their synced state; the failure only
            // ends the loop.
            Result.failure(e)
        }
    }
}
