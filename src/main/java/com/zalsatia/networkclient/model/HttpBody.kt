/*
 * Gives a request body string its own type, kept apart from other strings.
 */
package com.zalsatia.networkclient.model

@JvmInline
value class HttpBody(
    val value: String
)
