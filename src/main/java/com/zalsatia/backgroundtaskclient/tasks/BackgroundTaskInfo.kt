/*
 * Pairs a task's tag with its current WorkManager state.
 */
package com.zalsatia.backgroundtaskclient.tasks

import androidx.work.WorkInfo

data class BackgroundTaskInfo(val tag: String, val state: WorkInfo.State)
