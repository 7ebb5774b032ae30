/*
 * Gives every BackgroundTask a success() shorthand that returns the shared empty TaskData.
 */
package com.zalsatia.backgroundtaskclient.extensions

import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.backgroundtaskclient.tasks.data.emptyTaskData

fun BackgroundTask.success(): TaskData = emptyTaskData
