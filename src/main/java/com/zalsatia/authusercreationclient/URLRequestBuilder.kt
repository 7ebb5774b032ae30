/*
 * Assembles the user-creation request. The body is JSON holding a freshly generated surrogate id
 * and the API key. A JSON content-type header is added, and the path is tagged with a
 * platform=Android query parameter.
 */
package com.zalsatia.authusercreationclient

import com.zalsatia.networkclient.appendingQueryParam
import com.zalsatia.networkclient.model.HttpBody
import com.zalsatia.networkclient.model.HttpHeaderKey
import com.zalsatia.networkclient.model.HttpHeaderValue
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.usertypes.ApiKey
import com.zalsatia.usertypes.UserCreationPath

import java.util.UUID

import org.json.JSONObject

class URLRequestBuilder {
    companion object {
        fun build(userCreationPath: UserCreationPath, apiKey: ApiKey): URLRequest {
            // A new UUID is drawn on each call, so every request carries a different surrogate id.
            val body = mapOf(
                "user_surrogate_id" to UUID.randomUUID().toString(),
                "driver_sdk_api_key" to apiKey.value
            )
            // JSONObject escapes the API key text, so the body stays valid JSON whatever
            // characters the key holds.
            val bodyObject = JSONObject(body)
            val httpBody = HttpBody(bodyObject.toString())

            val headers = mapOf(
                HttpHeaderKey("content-type") to HttpHeaderValue("application/json")
            )

            val urlWithPlatform = userCreationPath.value.appendingQueryParam("platform", "Android")

            return URLRequest(HttpMethod.GET, urlWithPlatform, headers, httpBody)
        }
    }
}
