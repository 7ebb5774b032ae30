/*
 * Builds the real network client, where both operations run getResult on the IO dispatcher. One
 * operation suspends until the result is ready, and the other returns a Deferred started in a new
 * scope.
 */
package com.zalsatia.networkclient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * The Live implementation
 */
fun NetworkClient.Companion.live(): NetworkClient {
    return NetworkClient(
        performNetworkRequest = {
            withContext(Dispatchers.IO) {
                it.getResult()
            }
        },
        performNetworkRequestAsync = {
            CoroutineScope(Dispatchers.IO).async {
                it.getResult()
            }
        }
    )
}
