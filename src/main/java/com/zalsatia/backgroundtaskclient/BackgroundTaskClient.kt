/*
 * Bundles background task scheduling and querying behind function-typed properties: enqueueing
 * single, long, unique and chained or periodic requests, cancelling by tag or all at once, and
 * observing a tag's running state or info as flows. The class holds no logic of its own, so
 * callers invoke whichever lambda was supplied.
 */
package com.zalsatia.backgroundtaskclient

import android.app.Notification
import androidx.work.WorkerFactory
import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask
import com.zalsatia.backgroundtaskclient.tasks.BackgroundTaskFactory
import com.zalsatia.backgroundtaskclient.tasks.BackgroundTaskInfo
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskRequest
import com.zalsatia.backgroundtaskclient.tasks.requests.UniquePeriodicTaskChainRequest
import com.zalsatia.backgroundtaskclient.tasks.requests.UniqueTaskChainRequest
import kotlinx.coroutines.flow.Flow

/**
 * Every operation is a var, so it can be reassigned after construction. isTaskEnqueued is suspend
 * and must be called from a coroutine. workerFactory builds a WorkManager WorkerFactory from a
 * BackgroundTaskFactory and a Notification.
 */
class BackgroundTaskClient(

    var enqueueTask: (TaskRequest<out BackgroundTask>) -> Unit,

    var enqueueLongTask: (TaskRequest<out BackgroundTask>) -> Unit,

    var enqueueUniqueLongTask: (TaskRequest<out BackgroundTask>) -> Unit,

    var enqueueUniqueTaskChain: (UniqueTaskChainRequest) -> Unit,

    var enqueueUniquePeriodicTaskChain: (UniquePeriodicTaskChainRequest) -> Unit,

    var cancelTask: (taskTag: String) -> Unit,

    var cancelAllTasks: () -> Unit,

    var isTaskEnqueued: suspend (taskTag: String) -> Boolean,

    var taskRunningFlow: (taskTag: String) -> Flow<Boolean>,
    var taskInfoFlow: (taskTag: String) -> Flow<BackgroundTaskInfo?>,
    var workerFactory: (backgroundTaskFactory: BackgroundTaskFactory, notification: Notification) -> WorkerFactory
) {

    companion object {


    }


}
