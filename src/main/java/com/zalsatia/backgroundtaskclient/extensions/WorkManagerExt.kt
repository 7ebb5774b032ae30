/*
 * Submits TaskRequests to WorkManager, turning each one into a work request through a factory.
 * Plain and long requests are enqueued directly. The unique variants use the request's tag as the
 * unique work name, so resubmitting under a name acts on the work already there. Chains link their
 * requests in list order under one name.
 */
package com.zalsatia.backgroundtaskclient.extensions

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.Operation
import androidx.work.WorkManager
import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskRequest
import com.zalsatia.backgroundtaskclient.tasks.requests.UniquePeriodicTaskChainRequest
import com.zalsatia.backgroundtaskclient.tasks.requests.UniqueTaskChainRequest
import com.zalsatia.backgroundtaskclient.workers.requests.LongWorkRequestFactory
import com.zalsatia.backgroundtaskclient.workers.requests.PeriodicWorkChainRequestFactory
import com.zalsatia.backgroundtaskclient.workers.requests.WorkRequestFactory

fun WorkManager.enqueue(taskRequest: TaskRequest<out BackgroundTask>) = enqueue(WorkRequestFactory.build(taskRequest))

fun WorkManager.enqueueLong(taskRequest: TaskRequest<out BackgroundTask>) = enqueue(LongWorkRequestFactory.build(taskRequest))

/**
 * REPLACE cancels any unfinished work already under taskTag before this request is enqueued.
 */
fun WorkManager.enqueueUniqueLong(taskRequest: TaskRequest<out BackgroundTask>): Operation {
    return enqueueUniqueWork(
        taskRequest.taskTag,
        ExistingWorkPolicy.REPLACE,
        LongWorkRequestFactory.build(taskRequest)
    )
}

/**
 * Requests [A, B, C] run as A, then B, then C under taskChainTag, and an empty list makes first()
 * throw NoSuchElementException.
 */
fun WorkManager.enqueueUniqueChain(uniqueTaskChainRequest: UniqueTaskChainRequest) {
    val workRequests = uniqueTaskChainRequest.taskRequests.map {
        WorkRequestFactory.build(it)
    }

    val workContinuation = beginUniqueWork(
        uniqueTaskChainRequest.taskChainTag,
        ExistingWorkPolicy.REPLACE,
        workRequests.first()
    )

    // Chain the remaining requests after the first one, in order
    workRequests.drop(1).fold(workContinuation) { continuation, workRequest ->
        continuation.then(workRequest)
    }.enqueue()
}

/**
 * UPDATE keeps periodic work already enqueued under the same tag and changes its spec rather than
 * cancelling it.
 */
fun WorkManager.enqueueUniquePeriodicChain(uniquePeriodicTaskChainRequest: UniquePeriodicTaskChainRequest): Operation =
    enqueueUniquePeriodicWork(
        uniquePeriodicTaskChainRequest.periodicTaskChainTag,
        ExistingPeriodicWorkPolicy.UPDATE,
        PeriodicWorkChainRequestFactory.build(uniquePeriodicTaskChainRequest)
    )
