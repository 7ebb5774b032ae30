/*
 * Assembles the refresh POST request: both tokens go into a JSON body, sent to the refresh path
 * with a JSON content type.
 */
package com.zalsatia.authaccesstokenrefreshclient

import com.zalsatia.networkclient.model.HttpBody
import com.zalsatia.networkclient.model.HttpHeaderKey
import com.zalsatia.networkclient.model.HttpHeaderValue
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.RefreshToken
import com.zalsatia.usertypes.TokenRefreshPath
import org.json.JSONObject

class URLRequestBuilder {
  companion object {
    fun build(
      tokenRefreshPath: TokenRefreshPath,
      accessToken: AccessToken,
      refreshToken: RefreshToken
    ): URLRequest {
      val contentType = HttpHeaderKey("content-type") to HttpHeaderValue("application/json")
      val bodyMap = mapOf<String, String>(
        "access_token" to accessToken.value,
        "refresh_token" to refreshToken.value
      )
      // JSONObject escapes the token strings, so quotes or backslashes inside them still produce
      // valid JSON.
      val body = JSONObject(bodyMap).toString()

      return URLRequest(
        httpMethod = HttpMethod.POST,
        url = tokenRefreshPath.value,
        headers = mapOf(
          contentType
        ),
        httpBody = HttpBody(body)
      )
    }
  }
}
