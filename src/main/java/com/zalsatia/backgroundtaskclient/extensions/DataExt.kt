/*
 * Converts WorkManager Data to TaskData and merges two TaskData values into a new one.
 */
package com.zalsatia.backgroundtaskclient.extensions

import androidx.work.Data
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData

fun Data.toTaskData(): TaskData =
    TaskData(keyValueMap.toMutableMap() as MutableMap<String, Any>)

/**
 * The right side wins on duplicate keys, so {a=1} + {a=2, b=3} gives {a=2, b=3}.
 */
operator fun TaskData.plus(other: TaskData): TaskData {
    val mutableMap = this.values.toMutableMap()
    mutableMap.putAll(other.values)
    return TaskData(mutableMap)
}
