@file:JvmName("FlowChunkedWithTimeoutKt")

package com.zalsatia.driver.utilities

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration

/**
 * Creates chunks of data when using a Flow that emits data as fast as possible. May emit data 
 * more than 1 time in a chunk window. The time window is reset whenever a new item is received.
 * @param size: The size of data that should be chunked
 * @param timeout: The time to wait before emitting any chunks after no new items are received
 */
fun <T> Flow<T>.chunkedWithTimeout(size: Int, timeout: Duration) = channelFlow {
    val chunk = mutableListOf<T>()
    var emitJob: Job? = null
    val lock = Mutex()

    suspend fun flushData() {
        // Sends a copy, since the list is cleared right after.
        send(chunk.toList())
        chunk.clear()
    }

    collect { record ->
        lock.withLock {
            chunk.add(record)
            if (chunk.size >= size) {
                flushData()
            }
            emitJob?.cancel()
            // Restarts the timer on every item. With size 3, fast items a, b, c emit [a, b, c] at
            // once, then an empty list after the timeout.
            emitJob = launch {
                delay(timeout)
                lock.withLock { flushData() }
            }
        }
    }

    // Cancelling first stops a late timer flush. The final flush always emits, even an empty list.
    emitJob?.cancel()
    emitJob?.join()
    flushData()
}
