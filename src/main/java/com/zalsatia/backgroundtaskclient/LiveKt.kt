/*
 * Builds a BackgroundTaskClient whose operations run on Android WorkManager. The WorkManager
 * instance is created only when one of the client's lambdas first needs it. Enqueue and cancel
 * calls are passed to WorkManager or to its enqueue extension functions. Status checks look up
 * work by tag, and worker creation goes through BackgroundWorkerFactory.
 */
package com.zalsatia.backgroundtaskclient

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.backgroundtaskclient.extensions.enqueue
import com.zalsatia.backgroundtaskclient.extensions.enqueueLong
import com.zalsatia.backgroundtaskclient.extensions.enqueueUniqueChain
import com.zalsatia.backgroundtaskclient.extensions.enqueueUniqueLong
import com.zalsatia.backgroundtaskclient.extensions.enqueueUniquePeriodicChain
import com.zalsatia.backgroundtaskclient.tasks.BackgroundTaskInfo
import com.zalsatia.backgroundtaskclient.workers.BackgroundWorkerFactory
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.guava.await

fun BackgroundTaskClient.Companion.live(
    context: Context,
    applicationClient: ApplicationClient
): BackgroundTaskClient {

    // The lazy delegate defers getInstance until a lambda first uses it, so building the client
    // does not touch WorkManager, and later calls reuse the same instance.
    val workManager: WorkManager by lazy {
        WorkManager.getInstance(context)
    }

    // cancelTask cancels by unique work name, while the lookups below match by tag; taskInfoFlow
    // reports only the first WorkInfo for a tag and emits nothing while that list is empty.
    return BackgroundTaskClient(
        enqueueTask = {
            workManager.enqueue(it)
        },
        enqueueLongTask = {
            workManager.enqueueLong(it)
        },
        enqueueUniqueLongTask = {
            workManager.enqueueUniqueLong(it)
        },
        enqueueUniqueTaskChain = {
            workManager.enqueueUniqueChain(it)
        },
        enqueueUniquePeriodicTaskChain = {
            workManager.enqueueUniquePeriodicChain(it)
        },
        cancelTask = {
            workManager.cancelUniqueWork(it)
        },
        cancelAllTasks = {
            workManager.cancelAllWork()
        },
        isTaskEnqueued = {
            // A failed lookup counts as no pending work
            try {
                // await suspends until the ListenableFuture of WorkInfos for this tag completes.
                workManager.getWorkInfosByTag(it).await().run {
                    // Only RUNNING and ENQUEUED count, so [SUCCEEDED, ENQUEUED] gives true, while
                    // [BLOCKED] or an empty list gives false.
                    any { info ->
                        info.state == WorkInfo.State.RUNNING || info.state == WorkInfo.State.ENQUEUED
                    }
                }
            } catch (e: Exception) {
                false
            }
        },
        taskRunningFlow = {
            workManager
                .getWorkInfosByTagFlow(it)
                .map { infos -> infos.any { info -> info.state == WorkInfo.State.RUNNING } }
        },
        taskInfoFlow = { taskTag ->
            workManager
                .getWorkInfosByTagFlow(taskTag)
                .mapNotNull { infos -> infos.firstOrNull() }
                .map { info -> BackgroundTaskInfo(taskTag, info.state) }
        },
        workerFactory = { taskFactory, notification ->
            BackgroundWorkerFactory(taskFactory, applicationClient, notification)
        }
    )
}
