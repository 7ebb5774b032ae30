package com.zalsatia.backgroundtaskclient.tasks.requests

import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask

/**
 * Defines a chain of [TaskRequest]s to be executed uniquely.
 *
 * @property taskChainTag Tag of the task chain where it's going to be identified.
 * @param taskRequests List of [TaskRequest].
 */
open class UniqueTaskChainRequest(
    val taskChainTag: String,
    vararg taskRequests: TaskRequest<out BackgroundTask>
) : TaskChainRequest(*taskRequests)
