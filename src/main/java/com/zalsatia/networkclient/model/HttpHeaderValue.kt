/*
 * Types a header value so it cannot be mixed up with a header name.
 */
package com.zalsatia.networkclient.model

@JvmInline
value class HttpHeaderValue(
    val value: String
)
