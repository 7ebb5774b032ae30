/*
 * Copies all TaskData entries into a new WorkManager Data.
 */
package com.zalsatia.backgroundtaskclient.extensions

import androidx.work.Data
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData

fun TaskData.toWorkData(): Data {
    return Data.Builder()
        .putAll(values)
        .build()
}
