/*
 * Packs one drive surrogate id, or a list of them, into task data as raw values under the matching
 * TaskConfig key.
 */
package com.zalsatia.drivedataservice.extensions

import com.zalsatia.backgroundtaskclient.tasks.data.taskDataOf
import com.zalsatia.drivedataservice.tasks.TaskConfig
import com.zalsatia.types.DriveSurrogateId

internal fun DriveSurrogateId.toTaskData() = taskDataOf(TaskConfig.DRIVE_SURROGATE_ID_KEY to value)

/**
 * The list is stored as an array, which getDriveSurrogateIds reads back as Array<*>.
 */
internal fun List<DriveSurrogateId>.toTaskData() = taskDataOf(
    TaskConfig.DRIVE_SURROGATE_IDS_KEY to map { it.value }.toTypedArray()
)
