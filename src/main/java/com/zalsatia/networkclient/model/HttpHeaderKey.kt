/*
 * Types a header name so it cannot be mixed up with a header value.
 */
package com.zalsatia.networkclient.model

@JvmInline
value class HttpHeaderKey(
    val value: String
)
