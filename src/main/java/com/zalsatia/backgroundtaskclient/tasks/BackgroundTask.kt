/*
 * Contract for one suspending unit of work that maps input TaskData to a Result holding output
 * TaskData.
 */
package com.zalsatia.backgroundtaskclient.tasks

import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.backgroundtaskclient.tasks.data.emptyTaskData

interface BackgroundTask {

    suspend fun execute(inputData: TaskData = emptyTaskData): Result<TaskData>
}
