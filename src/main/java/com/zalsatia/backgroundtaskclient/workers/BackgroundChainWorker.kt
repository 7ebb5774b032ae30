package com.zalsatia.backgroundtaskclient.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.zalsatia.backgroundtaskclient.extensions.enqueueUniqueChain
import com.zalsatia.backgroundtaskclient.extensions.fromTag
import com.zalsatia.backgroundtaskclient.tasks.requests.UniquePeriodicTaskChainRequest

/**
 * Manages a chain of works.
 *
 * @property tag Tag of the task chain where it's going to be identified.
 */
open class BackgroundChainWorker(
    private val tag: String,
    private val context: Context,
    private val params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * The WorkManager instance is fetched on the first doWork call, not at construction.
     */
    private val workManager: WorkManager by lazy { WorkManager.getInstance(context) }

    override suspend fun doWork(): Result {
        // Rebuilds the chain from this worker's tag and enqueues it as a unique chain.
        workManager.enqueueUniqueChain(
            UniquePeriodicTaskChainRequest.fromTag(tag)
        )
        // Success is returned whenever enqueueing does not throw, whatever the chained tasks later
        // do.
        return Result.success()
    }
}
