package com.zalsatia.backgroundtaskclient.tasks.requests

import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask
import java.util.concurrent.TimeUnit

/**
 * Defines a chain of [TaskRequest]s to be executed periodically and uniquely.
 *
 * @property periodicTaskChainTag Tag of the task chain where it's going to be identified.
 * @property repeatInterval Time interval on which repeat the chain execution.
 * @property timeUnit Time unit used to define repeat interval.
 * @param requests List of [TaskRequest].
 */
class UniquePeriodicTaskChainRequest(
    val periodicTaskChainTag: String,
    val repeatInterval: Long,
    val timeUnit: TimeUnit,
    vararg requests: TaskRequest<out BackgroundTask>
) : UniqueTaskChainRequest("$periodicTaskChainTag:taskChainTag", *requests) {
    /**
     * The empty companion lets extensions such as fromTag be called on the class name. The parent
     * chain tag is derived, so "sync" gives "sync:taskChainTag".
     */
    companion object
}
