package com.zalsatia.testing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import org.robolectric.shadows.ShadowLooper

/**
 * Runs a suspending call off the main thread and idles the main looper until it ends, since SDKs such as
 * RevenueCat answer on the main thread.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> awaitWhileIdlingMain(block: suspend () -> T): Result<T> {
    val call = CoroutineScope(Dispatchers.IO).async { runCatching { withTimeout(30_000) { block() } } }
    while (!call.isCompleted) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
    return call.getCompleted()
}
