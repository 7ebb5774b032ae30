package com.zalsatia.backgroundtaskclient.workers

import android.app.Notification
import android.content.Context
import androidx.work.WorkerParameters
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask

/**
 * Manages and executes long running tasks.
 *
 * @property longRunningTaskNotification Notification shown during background task execution.
 * @param task Background task to be executed.
 */
open class BackgroundLongWorker(
    private val applicationClient: ApplicationClient,
    private val longRunningTaskNotification: Notification,
    task: BackgroundTask,
    context: Context,
    params: WorkerParameters
) :
    BackgroundWorker(
        backgroundTask = task,
        context = context,
        params = params
    ) {

    override suspend fun doWork(): Result {
        // The worker runs in the foreground with this notification before the task starts. This
        // must come before super.doWork().
        setForeground(
            ForegroundInfoBuilder.build(
                applicationClient = applicationClient,
                longRunningTaskNotification = longRunningTaskNotification
            )
        )
        // Input and output handling is the same as in BackgroundWorker.
        return super.doWork()
    }
}
