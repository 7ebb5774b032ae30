/*
 * Builds a repeating WorkManager request run by BackgroundChainWorker, using the chain request's
 * interval and time unit. It tags the request with the chain request's tag, which
 * BackgroundWorkerFactory hands to the chain worker.
 */
package com.zalsatia.backgroundtaskclient.workers.requests

import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import com.zalsatia.backgroundtaskclient.extensions.toTag
import com.zalsatia.backgroundtaskclient.tasks.requests.UniquePeriodicTaskChainRequest
import com.zalsatia.backgroundtaskclient.workers.BackgroundChainWorker

class PeriodicWorkChainRequestFactory {
    companion object {
        fun build(
            uniquePeriodicTaskChainRequest: UniquePeriodicTaskChainRequest
        ): PeriodicWorkRequest =
            PeriodicWorkRequestBuilder<BackgroundChainWorker>(
                uniquePeriodicTaskChainRequest.repeatInterval,
                uniquePeriodicTaskChainRequest.timeUnit
            )
                .addTag(uniquePeriodicTaskChainRequest.toTag())
                .build()
    }
}
