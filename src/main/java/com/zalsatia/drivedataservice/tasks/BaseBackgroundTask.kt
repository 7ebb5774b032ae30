/*
 * Runs the subclass's task and, when its Result is a failure, publishes a TaskError that names the
 * concrete class and the failure message. It then returns the Result unchanged.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.events.TaskError

abstract class BaseBackgroundTask(
    open val eventPublisher: EventPublisher,
) : BackgroundTask {
    override suspend fun execute(inputData: TaskData): Result<TaskData> {
        val result = executeTask(inputData)
        result.onFailure { throwable ->
            eventPublisher.publish(TaskError("${javaClass.simpleName} error: ${throwable.message}"))
        }

        return result
    }

    /**
     * Only failures returned as a Result publish the event, because exceptions thrown here are not
     * caught.
     */
    abstract suspend fun executeTask(inputData: TaskData): Result<TaskData>
}
