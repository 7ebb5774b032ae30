package com.zalsatia.authenticatednetworkclient

import com.zalsatia.networkclient.model.URLRequest
import kotlinx.coroutines.Deferred

/**
 * Authenticated wrapper around two request functions, each returning a Result instead of throwing
 * for network errors.
 */
class AuthenticatedNetworkClient(
  /**
   * Makes a network request and returns the response body as a string
   */
  var performNetworkRequest: suspend (
    request: URLRequest,
  ) -> Result<String>,
  /**
   * Makes a network request asynchronously and return a deferred result
   */
  var performNetworkRequestAsync: suspend (
    request: URLRequest,
  ) -> Deferred<Result<String>>,
) {
  /**
   * Empty companion object so factories such as live and failure can be declared as extensions.
   */
  companion object
}
