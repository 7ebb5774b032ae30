package com.zalsatia.backgroundtaskclient.tasks.data

import kotlin.Pair

/**
 * Empty task data placeholder.
 */
val emptyTaskData = taskDataOf()

/**
 * Creates and populates task data [taskDataOf].
 *
 * @param pairs Variables and its values used as data input to execute [BackgroundTask]s.
 */
fun taskDataOf(vararg pairs: Pair<String, Any>) = TaskData(TaskData().values.apply {
    // A repeated key keeps its last value.
    pairs.forEach { pair ->
        set(pair.first, pair.second)
    }
})
