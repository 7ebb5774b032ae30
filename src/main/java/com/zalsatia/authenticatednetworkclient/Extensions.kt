/*
 * Adds the access token's value as the Authorization header on a copy of a request, built from a
 * new header map.
 */
package com.zalsatia.authenticatednetworkclient

import com.zalsatia.networkclient.model.HttpHeaderKey
import com.zalsatia.networkclient.model.HttpHeaderValue
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.usertypes.AccessToken

fun URLRequest.with(
  accessToken: AccessToken,
): URLRequest {
  val headers = headers.orEmpty().toMutableMap()
  // Replaces any existing Authorization entry.
  headers[HttpHeaderKey("Authorization")] = HttpHeaderValue(accessToken.value)
  return copy(headers = headers)
}
