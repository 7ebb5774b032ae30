/*
 * Single-method callback, so a lambda can receive events of type T.
 */
package com.zalsatia.drivedataservice.events

fun interface EventCollector<T> {
    fun onEvent(event: T)
}
