/*
 * Holds two swappable request functions, one suspending and one returning a Deferred, each turning
 * a URLRequest into a Result<String>.
 */
package com.zalsatia.networkclient

import com.zalsatia.networkclient.model.URLRequest
import kotlinx.coroutines.Deferred

class NetworkClient(
    var performNetworkRequest: suspend (URLRequest) -> Result<String>,
    var performNetworkRequestAsync: (URLRequest) -> Deferred<Result<String>>,
) {
    companion object
}
