package com.zalsatia.backgroundtaskclient.tasks.requests

import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask

/**
 * Defines a chain of [TaskRequest] to be executed.
 *
 * @param requests List of [TaskRequest].
 */
open class TaskChainRequest(vararg requests: TaskRequest<out BackgroundTask>) {
    /**
     * The list keeps the vararg order, so the first request passed comes first in the chain.
     */
    val taskRequests: List<TaskRequest<out BackgroundTask>> = requests.toList()

    init {
        // Zero or one request throws IllegalArgumentException here.
        require(taskRequests.size >= 2) { "Task chain size < 2. Use TaskRequest instead." }
    }
}
