package com.zalsatia.driver.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Returns a [Flow] that emits the latest [size] values as a [List] once [size] values have been
 * collected, dropping the oldest value each time a new one arrives.
 */
public fun <T> Flow<T>.bufferSlidingWindow(size: Int): Flow<List<T>> {
    require(size > 0) { "Size should be greater than 0 but was $size" }
    return flow {
        val buffer: MutableList<T> = mutableListOf()
        collect { value ->
            if (buffer.size == size) {
                buffer.removeAt(0)
            }
            buffer.add(value)
            if (buffer.size == size) {
                // Copied so later shifts never change an emitted list. Size 3, values 1..4 emit
                // [1,2,3] then [2,3,4].
                emit(buffer.toList())
            }
        }
    }
}
