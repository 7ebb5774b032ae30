package com.zalsatia.userservice.util

import kotlinx.coroutines.CancellationException

/**
 * Runs block up to times times and returns its first result. A thrown exception starts the next
 * attempt; the last attempt's exception reaches the caller.
 */
internal suspend fun <T> retry(times: Int, block: suspend () -> T): T {
    repeat(times - 1) {
        try {
            return block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Try again.
        }
    }
    return block()
}
