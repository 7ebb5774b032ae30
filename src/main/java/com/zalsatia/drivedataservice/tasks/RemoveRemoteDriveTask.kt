/*
 * Deletes a drive through the remote API: the drive surrogate id is taken from the task input,
 * passed to the API client's delete, and returned as output data. A missing id throws
 * IllegalArgumentException, which runCatching turns into a failed Result.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.driveapiclient.DriveApiClient
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.extensions.getDriveSurrogateId
import com.zalsatia.drivedataservice.extensions.toTaskData

internal class RemoveRemoteDriveTask(
    private val driveApiClient: DriveApiClient,
    override val eventPublisher: EventPublisher
) : BaseBackgroundTask(eventPublisher) {

    override suspend fun executeTask(inputData: TaskData): Result<TaskData> =
        runCatching {
            val driveId = inputData.values.getDriveSurrogateId() ?: throw IllegalArgumentException()
            driveApiClient.delete(driveId)
            driveId.toTaskData()
        }
}
