/*
 * Groups task types into completed, running and enqueued lists as one progress snapshot.
 */
package com.zalsatia.drivedataservice.model

import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType

data class ServiceProgress(
    val completed: List<TaskType>,
    val running: List<TaskType>,
    val enqueued: List<TaskType>,
)
