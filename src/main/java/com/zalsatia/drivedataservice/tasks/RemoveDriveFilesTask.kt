/*
 * Deletes the local folder kept for one drive: the drive surrogate id is read from the task input,
 * resolved as a child of the policy's root folder, passed to the file manager for deletion, and
 * returned as the task's output. A missing id or a failed delete becomes a failed Result instead
 * of being thrown.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.extensions.getDriveSurrogateId
import com.zalsatia.drivedataservice.extensions.toTaskData
import com.zalsatia.filemanagerclient.FileManagerClient

internal class RemoveDriveFilesTask(
    private val fileManagerClient: FileManagerClient,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    override val eventPublisher: EventPublisher,
) : BaseBackgroundTask(eventPublisher) {

    override suspend fun executeTask(inputData: TaskData): Result<TaskData> =
        runCatching {
            val driveSurrogateId = inputData.values.getDriveSurrogateId() ?: throw IllegalArgumentException()
            // The folder name is the raw id value, the same mapping RemoveInvalidDrivesTask
            // reverses when it builds ids from folder names.
            val file = driveDataServicePolicy.rootFolder().resolve(driveSurrogateId.value)
            fileManagerClient.delete(listOf(file))
            driveSurrogateId.toTaskData()
        }
}
