/*
 * Finds fact files under the policy's root folder that their persistence layer cannot read back,
 * reports them, and deletes them. executeTask takes a drive id from each direct subfolder of the
 * root folder and runs seven checks for that id in a fixed order: unsynced manifest, synced
 * manifest, diff, then the location, acceleration, orientation and attitude file lists. Each check
 * calls valueOf on a file only to see whether it throws. A file that throws is reported with a
 * MalformedFactFileFound event and then deleted through the file manager. Readable files are left
 * alone, and their parsed values are thrown away.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.filesFrom
import com.zalsatia.datapersistenceclient.valueOf
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.events.MalformedFactFileFound
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.imupersistence.model.PersistableAcceleration
import com.zalsatia.imupersistence.model.PersistableAttitude
import com.zalsatia.imupersistence.model.PersistableOrientation
import com.zalsatia.locationpersistence.model.PersistableLocation
import com.zalsatia.manifestpersistence.ext.getSyncedManifestFile
import com.zalsatia.manifestpersistence.ext.getUnSyncedManifestFile
import com.zalsatia.manifestpersistence.ext.getDiffFile
import com.zalsatia.manifestpersistence.model.PersistableDiff
import com.zalsatia.manifestpersistence.model.PersistableManifest
import com.zalsatia.types.DriveSurrogateId
import java.io.File

/**
 * Each Persisting instance both finds its files for a drive id and parses them, so a file is
 * judged by the same type it was stored as.
 */
class RemoveMalformedFactFilesTask(
    private val driveDataServicePolicy: DriveDataServicePolicy,
    private val fileManagerClient: FileManagerClient,
    private val manifestPersistence: Persisting<PersistableManifest, String>,
    private val diffPersistence: Persisting<PersistableDiff, String>,
    private val locationPersistence: Persisting<List<PersistableLocation>, String>,
    private val accelerationPersistence: Persisting<List<PersistableAcceleration>, String>,
    private val orientationPersistence: Persisting<List<PersistableOrientation>, String>,
    private val attitudePersistence: Persisting<List<PersistableAttitude>, String>,
    override val eventPublisher: EventPublisher,
) : BaseBackgroundTask(eventPublisher) {

    /**
     * A throwable that escapes a check ends the whole run as Result.failure and skips the
     * remaining checks and ids. Such a throwable can come from folder listing, from publish or
     * from delete. Files already deleted stay deleted. inputData is never read.
     */
    override suspend fun executeTask(inputData: TaskData): Result<TaskData> =
        try {
            getDriveSurrogateIds().forEach { id ->
                removeMalformedUnSyncedManifestFile(id)
                removeMalformedSyncedManifestFile(id)
                removeMalformedDiffFile(id)
                removeMalformedLocationFiles(id)
                removeMalformedAccelerationFiles(id)
                removeMalformedOrientationFiles(id)
                removeMalformedAttitudeFiles(id)
            }
            Result.success(success())
        } catch (t: Throwable) {
            Result.failure(t)
        }

    private suspend fun removeMalformedUnSyncedManifestFile(driveSurrogateId: DriveSurrogateId) {
        val unSyncedManifestFile =
            manifestPersistence.getUnSyncedManifestFile(driveSurrogateId) ?: return

        try {
            // Only a throw from valueOf marks the file as malformed. When no unsynced manifest
            // exists, the early return above skips this check.
            manifestPersistence.valueOf(unSyncedManifestFile)
        } catch (t: Throwable) {
            // The event is published before the delete, so a failing delete still leaves the event
            // sent.
            eventPublisher.publish(
                MalformedFactFileFound(driveSurrogateId, unSyncedManifestFile)
            )
            remove(unSyncedManifestFile)
        }
    }

    /**
     * Works the same way as the unsynced check, but on the synced manifest of the same persistence
     * instance.
     */
    private suspend fun removeMalformedSyncedManifestFile(driveSurrogateId: DriveSurrogateId) {
        val syncedManifestFile =
            manifestPersistence.getSyncedManifestFile(driveSurrogateId) ?: return

        try {
            manifestPersistence.valueOf(syncedManifestFile)
        } catch (t: Throwable) {
            eventPublisher.publish(
                MalformedFactFileFound(driveSurrogateId, syncedManifestFile)
            )
            remove(syncedManifestFile)
        }
    }

    private suspend fun removeMalformedDiffFile(driveSurrogateId: DriveSurrogateId) {
        // A missing diff file ends this check at once without publishing anything.
        val diffFile = diffPersistence.getDiffFile(driveSurrogateId) ?: return

        try {
            diffPersistence.valueOf(diffFile)
        } catch (t: Throwable) {
            eventPublisher.publish(
                MalformedFactFileFound(driveSurrogateId, diffFile)
            )
            remove(diffFile)
        }
    }

    private suspend fun removeMalformedLocationFiles(driveSurrogateId: DriveSurrogateId) {
        // filesFrom can yield several files for one id, and each one is parsed and removed on its
        // own. One bad file does not remove its readable siblings, but a throw from publish or
        // delete skips the rest of the list.
        locationPersistence.filesFrom(driveSurrogateId).forEach { file ->
            try {
                locationPersistence.valueOf(file)
            } catch (t: Throwable) {
                eventPublisher.publish(
                    MalformedFactFileFound(driveSurrogateId, file)
                )
                remove(file)
            }
        }
    }

    private suspend fun removeMalformedAccelerationFiles(driveSurrogateId: DriveSurrogateId) {
        // This check, and the two after it, repeat the per-file loop of the location check for
        // their own persisted type.
        accelerationPersistence.filesFrom(driveSurrogateId).forEach { file ->
            try {
                accelerationPersistence.valueOf(file)
            } catch (t: Throwable) {
                eventPublisher.publish(
                    MalformedFactFileFound(driveSurrogateId, file)
                )
                remove(file)
            }
        }
    }

    private suspend fun removeMalformedOrientationFiles(driveSurrogateId: DriveSurrogateId) {
        orientationPersistence.filesFrom(driveSurrogateId).forEach { file ->
            try {
                orientationPersistence.valueOf(file)
            } catch (t: Throwable) {
                eventPublisher.publish(
                    MalformedFactFileFound(driveSurrogateId, file)
                )
                remove(file)
            }
        }
    }

    private suspend fun removeMalformedAttitudeFiles(driveSurrogateId: DriveSurrogateId) {
        attitudePersistence.filesFrom(driveSurrogateId).forEach { file ->
            try {
                attitudePersistence.valueOf(file)
            } catch (t: Throwable) {
                eventPublisher.publish(
                    MalformedFactFileFound(driveSurrogateId, file)
                )
                remove(file)
            }
        }
    }

    // Every direct subfolder of the root folder is named after a drive surrogate id.
    private suspend fun getDriveSurrogateIds(): List<DriveSurrogateId> {
        val rootFolder = driveDataServicePolicy.rootFolder()
        // File equality compares path names, so a listed folder counts only if its parent path
        // matches rootFolder exactly. For example, root/abc gives DriveSurrogateId("abc"), while
        // root/abc/x and plain files are dropped.
        return fileManagerClient.getFoldersFrom(rootFolder).filter { folder ->
            folder.isDirectory && folder.parentFile == rootFolder
        }.map { folder -> DriveSurrogateId(folder.name) }
    }

    private suspend fun remove(file: File) {
        // The delete API takes a list, so the single file is wrapped in one.
        fileManagerClient.delete(listOf(file))
    }
}
