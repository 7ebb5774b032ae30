/*
 * Supplies WorkManager with workers that need more than a context and parameters to be built. For
 * the plain and long workers, it reads one tag from the worker parameters, turns the tag into a
 * task through the task factory, and passes that task to the worker. The long worker also receives
 * the application client and the notification it shows while running in the foreground. The chain
 * worker receives the tag string itself and no task. Any other class name returns null.
 */
package com.zalsatia.backgroundtaskclient.workers

import android.app.Notification
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.backgroundtaskclient.extensions.getSingleTag
import com.zalsatia.backgroundtaskclient.tasks.BackgroundTaskFactory

class BackgroundWorkerFactory(
    private val backgroundTaskFactory: BackgroundTaskFactory,
    private val applicationClient: ApplicationClient,
    private val longRunningTaskNotification: Notification
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        when (workerClassName) {
            // If getSingleTag returns null, no task is created and this branch returns null.
            BackgroundWorker::class.java.name -> workerParameters
                .getSingleTag()
                ?.let { backgroundTaskFactory.create(it) }
                ?.let { BackgroundWorker(it, appContext, workerParameters) }

            BackgroundLongWorker::class.java.name -> workerParameters
                .getSingleTag()
                ?.let { backgroundTaskFactory.create(it) }
                ?.let {
                    BackgroundLongWorker(
                        applicationClient,
                        longRunningTaskNotification,
                        it,
                        appContext,
                        workerParameters
                    )
                }
            BackgroundChainWorker::class.java.name -> workerParameters
                .getSingleTag()
                ?.let { BackgroundChainWorker(it, appContext, workerParameters) }

            else -> null
        }
}
