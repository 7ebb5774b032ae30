package com.zalsatia.backgroundtaskclient.tasks.requests

import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask
import com.zalsatia.backgroundtaskclient.tasks.constraints.TaskConstraint
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData

/**
 * Defines a one time request to be executed.
 *
 * @param input Input data (variable and value) for the task.
 * @param constraint Constraint to be met. Nullable.
 * @param taskTag The task tag.
 */
open class TaskRequest<T : BackgroundTask>(
    open val input: TaskData? = null,
    open val constraint: TaskConstraint? = null,
    val taskTag: String,
    val taskType: TaskType? = null,
) {
    /**
     * TaskRequest<MyTask>() sets taskTag to the task class's fully qualified Java name, so every
     * request built this way for one class shares a tag. The constructor takes any tag.
     */
    companion object {
        /**
         * Defines a one time request to be executed.
         *
         * @param input Input data(variable and value) for the task.
         * @param constraint Constraint to be met. Nullable.
         * @param taskType Task type. Nullable.
         */
        inline operator fun <reified T : BackgroundTask> invoke(
            input: TaskData? = null,
            constraint: TaskConstraint? = null,
            taskType: TaskType? = null,
        ) = TaskRequest<T>(
            input = input,
            constraint = constraint,
            taskTag = T::class.java.name,
            taskType = taskType
        )
    }
}
