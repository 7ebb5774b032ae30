/*
 * Derives a Formatting through pullback, with continuation as the first mapping and identity as
 * the second.
 */
package com.zalsatia.datapersistenceclient

import com.zalsatia.datapersistenceclient.util.identity

public fun <Value, Format> Formatting<Value, Format>.intercept(
  continuation: suspend (Value) -> Value
): Formatting<Value, Format> = pullback(
    { continuation(it) },
    ::identity,
)
