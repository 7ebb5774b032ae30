/*
 * Passes every value through to the wrapped collector, except DataBatchPersistenceSuccess values,
 * which get through only part of the time.
 */
package com.zalsatia.drivedataservice.extensions

import com.zalsatia.datapersistencecoordinator.DataBatchPersistenceSuccess
import kotlin.random.Random
import kotlinx.coroutines.flow.FlowCollector

internal class AllowFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val percentOfTheTime: Int
) : FlowCollector<T> {
    /**
     * The draw is 0 to 99, so with percentOfTheTime 30 a success is dropped on a draw of 30 or
     * more and passes about 30% of the time. A setting of 100 passes every success and 0 passes
     * none.
     */
    override suspend fun emit(value: T) {
        // Drop successful persistence results based on the percentage specified.
        if (value is DataBatchPersistenceSuccess && percentOfTheTime <= Random.nextInt(0, 100)) return

        collector.emit(value)
    }
}
