/*
 * Builds a client that fetches an access token for each request, sets it as the Authorization
 * header and passes the request to the network client.
 */
package com.zalsatia.authenticatednetworkclient

import com.zalsatia.networkclient.NetworkClient
import com.zalsatia.userservice.UserService

/**
 * A failed token lookup throws rather than becoming a failed Result.
 */
fun AuthenticatedNetworkClient.Companion.live(
  userService: UserService,
  networkClient: NetworkClient,
) = AuthenticatedNetworkClient(
  performNetworkRequest = { request ->
    val accessToken = userService.accessToken().getOrThrow()
    val newRequest = request.with(accessToken)
    networkClient.performNetworkRequest(newRequest)
  },
  performNetworkRequestAsync = { request ->
    val accessToken = userService.accessToken().getOrThrow()
    val newRequest = request.with(accessToken)
    networkClient.performNetworkRequestAsync(newRequest)
  },
)
