/*
 * Scans the policy's root folder for per-drive folders and deletes each one that fails any
 * validation rule. Ids are the names of folders directly under the root, and each id is checked
 * against the two rules in validationRules in order. A failing id's folder is removed through the
 * file manager. An error on one id is published as a TaskError and the loop moves on, while
 * cancellation is rethrown so the scan stops.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.events.TaskError
import com.zalsatia.drivedataservice.rules.DriveMinDurationRule
import com.zalsatia.drivedataservice.rules.DriveMinLocationsRule
import com.zalsatia.drivedataservice.rules.ValidationRule
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.locationpersistence.model.PersistableLocation
import com.zalsatia.types.DriveSurrogateId

import java.io.File
import kotlin.coroutines.cancellation.CancellationException

internal class RemoveInvalidDrivesTask(
    private val fileManagerClient: FileManagerClient,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    locationPersistence: Persisting<List<PersistableLocation>, String>,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {

    /**
     * Both rules share the one locationPersistence passed to the constructor; only the first also
     * receives this task's eventPublisher.
     */
    private val validationRules: List<ValidationRule> = listOf(
        DriveMinLocationsRule(locationPersistence, this.eventPublisher),
        DriveMinDurationRule(locationPersistence),
    )

    override suspend fun executeTask(inputData: TaskData): Result<TaskData> =
        runCatching {
            getDriveSurrogateIds().forEach { driveSurrogateId ->
                try {
                    if (!areAllRulesValid(driveSurrogateId)) {
                        val file = driveDataServicePolicy.rootFolder().resolve(driveSurrogateId.value)
                        file.remove()
                    }
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (e: Throwable) {
                    // Go to the next Id
                    eventPublisher.publish(TaskError(e.message ?: "n/a"))
                }
            }
            // Reached even when some ids failed, so the task reports success unless listing the
            // folders itself throws.
            success()
        }

    private suspend fun getDriveSurrogateIds(): List<DriveSurrogateId> {
        val rootFolder = driveDataServicePolicy.rootFolder()
        return fileManagerClient.getFoldersFrom(rootFolder)
            .filter {
                // Drops any entry that is not a directory whose immediate parent equals
                // rootFolder, so nested folders and plain files never become ids.
                it.isDirectory && it.parentFile == rootFolder
            }
            .map {
                DriveSurrogateId(it.name)
            }
    }

    private suspend fun areAllRulesValid(driveSurrogateId: DriveSurrogateId): Boolean =
        validationRules.all { it.isValid(driveSurrogateId.value) }

    private suspend fun File.remove() {
        fileManagerClient.delete(listOf(this))
    }
}
