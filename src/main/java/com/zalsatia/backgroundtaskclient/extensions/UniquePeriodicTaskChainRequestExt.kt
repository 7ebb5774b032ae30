/*
 * Serializes a periodic chain request to JSON with Gson so the whole request fits in one string,
 * and fromTag parses that string back into a request.
 */
package com.zalsatia.backgroundtaskclient.extensions

import com.google.gson.Gson
import com.zalsatia.backgroundtaskclient.tasks.requests.UniquePeriodicTaskChainRequest

fun UniquePeriodicTaskChainRequest.toTag(): String {
    return Gson().toJson(this)
}

fun UniquePeriodicTaskChainRequest.Companion.fromTag(tag: String): UniquePeriodicTaskChainRequest {
    return Gson().fromJson(tag, UniquePeriodicTaskChainRequest::class.java)
}
