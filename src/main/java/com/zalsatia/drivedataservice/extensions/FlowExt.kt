/*
 * Builds a flow that collects the upstream anew through AllowFilterCollector on each collect, so
 * successes are thinned by percentOfTheTime.
 */
package com.zalsatia.drivedataservice.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun <T> Flow<T>.allow(percentOfTheTime: Int): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        this@allow.collect(AllowFilterCollector(collector, percentOfTheTime))
    }
}
