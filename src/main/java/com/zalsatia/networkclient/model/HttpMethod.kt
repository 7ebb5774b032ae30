/*
 * Lists the request methods a URLRequest can carry.
 */
package com.zalsatia.networkclient.model

enum class HttpMethod {
    GET, POST, PUT, PATCH, DELETE, CONNECT, HEAD, OPTIONS, TRACE
}
