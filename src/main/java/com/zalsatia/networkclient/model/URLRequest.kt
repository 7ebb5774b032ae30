/*
 * Describes one request; only method and URL are required, and headers, body, file and both
 * timeouts stay null when unset.
 */
package com.zalsatia.networkclient.model

import java.io.File
import java.net.URL

data class URLRequest(
    val httpMethod: HttpMethod,
    val url: URL,
    val headers: Map<HttpHeaderKey, HttpHeaderValue>? = null,
    val httpBody: HttpBody? = null,
    val file: File? = null,
    val connectTimeoutMs: Int? = null,
    val readTimeoutMs: Int? = null,
)
