/*
 * Turns the two tokens and the refresh URL into a POST request whose JSON body carries both token
 * values, for live() to send.
 */
package com.zalsatia.authreplaceuserclient

import com.zalsatia.networkclient.model.HttpBody
import com.zalsatia.networkclient.model.HttpHeaderKey
import com.zalsatia.networkclient.model.HttpHeaderValue
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.usertypes.AccessToken
import com.zalsatia.usertypes.RefreshToken
import org.json.JSONObject
import java.net.URL

class URLRequestBuilder {
    companion object {
        /**
         * Reads only the token values and the URL, so a new request is built for each call.
         */
        fun build(
            accessToken: AccessToken,
            refreshToken: RefreshToken,
            tokenRefreshPath: URL
        ): URLRequest {
            // The content-type header tells the server to parse the body as JSON. JSONObject
            // serializes the map and escapes the token strings, giving a body with the keys
            // access_token and refresh_token.
            return URLRequest(
                httpMethod = HttpMethod.POST,
                url = tokenRefreshPath,
                headers = mapOf(
                    HttpHeaderKey("content-type") to HttpHeaderValue("application/json")
                ),
                httpBody = HttpBody(
                    JSONObject(mapOf(
                        "access_token" to accessToken.value,
                        "refresh_token" to refreshToken.value
                    )).toString()
                )
            )
        }
    }
}
