/*
 * Provides stub network clients that never touch the network. One answers every request with an
 * empty success, and the other with an IOException whose message names the operation that was
 * called.
 */
package com.zalsatia.networkclient

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * The mock implementation that returns an empty response
 */
fun NetworkClient.Companion.emptyResponse(): NetworkClient {
    return NetworkClient(
        performNetworkRequest = {
            Result.success("")
        },
        performNetworkRequestAsync = {
            CoroutineScope(Dispatchers.IO).async {
                // The async variant still starts in a new IO-dispatcher scope and returns a
                // Deferred, so callers await it just as they would with the live client.
                Result.success(
                    ""
                )
            }
        }
    )
}

/**
 * The mock implementation that returns a failure
 */
fun NetworkClient.Companion.failure(): NetworkClient {
    return NetworkClient(
        performNetworkRequest = {
            Result.failure(
                IOException(
                    "Mock failure result for performNetworkRequest"
                )
            )
        },
        performNetworkRequestAsync = {
            CoroutineScope(Dispatchers.IO).async {
                Result.failure(
                    IOException(
                        "Mock failure result for performNetworkRequestAsync"
                    )
                )
            }
        }
    )
}
