/*
 * Background task that publishes a DrivesSyncStopped event and reports the outcome as a Result,
 * ignoring its input data.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.drivedataservice.events.DrivesSyncStopped
import com.zalsatia.drivedataservice.events.EventPublisher

internal class LogSyncStoppedTask(
    private val eventPublisher: EventPublisher
) : BackgroundTask {
    override suspend fun execute(inputData: TaskData): Result<TaskData> {
        return try {
            eventPublisher.publish(DrivesSyncStopped())
            Result.success(success())
        } catch (e: Throwable) {
            // A Throwable from publish is wrapped in a failure rather than thrown.
            Result.failure(e)
        }
    }
}
