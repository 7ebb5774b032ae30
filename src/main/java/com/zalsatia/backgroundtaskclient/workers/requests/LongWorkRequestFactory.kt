/*
 * Turns a task request into a one-time WorkManager request run by BackgroundLongWorker, tagged
 * with the request's task tag. It carries input data and constraints when they convert.
 */
package com.zalsatia.backgroundtaskclient.workers.requests

import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import com.zalsatia.backgroundtaskclient.extensions.toWorkConstraint
import com.zalsatia.backgroundtaskclient.extensions.toWorkData
import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskRequest
import com.zalsatia.backgroundtaskclient.workers.BackgroundLongWorker

class LongWorkRequestFactory {
    companion object {
        fun build(taskRequest: TaskRequest<out BackgroundTask>): OneTimeWorkRequest {
            val builder = OneTimeWorkRequestBuilder<BackgroundLongWorker>()
                .addTag(taskRequest.taskTag)

            // A null input, or one whose toWorkData returns null, is skipped through return@let,
            // which leaves the builder's default empty input. Constraints below follow the same
            // rule.
            taskRequest.input
                ?.let { builder.setInputData(it.toWorkData() ?: return@let) }

            taskRequest.constraint
                ?.let { builder.setConstraints(it.toWorkConstraint() ?: return@let) }

            return builder.build()
        }
    }
}
