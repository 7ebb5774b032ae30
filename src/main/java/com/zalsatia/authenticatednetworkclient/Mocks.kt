/*
 * Supplies a client whose two operations always fail with an IOException, for exercising error
 * handling without a network.
 */
package com.zalsatia.authenticatednetworkclient

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

fun AuthenticatedNetworkClient.Companion.failure() = AuthenticatedNetworkClient(
  performNetworkRequest = {
    Result.failure(IOException("Mock failure result for performNetworkRequest"))
  },
  performNetworkRequestAsync = {
    CoroutineScope(Dispatchers.IO).async {
      // The async variant produces its failure on the IO dispatcher in a freshly created scope.
      Result.failure(IOException("Mock failure result for performNetworkRequestAsync"))
    }
  },
)
