/*
 * Supplies a Formatting whose two conversions each throw IllegalAccessException, so any attempted
 * conversion fails at the call.
 */
package com.zalsatia.datapersistenceclient

fun <Value : Any, Format : Any> Formatting.Companion.throwing()
        = Formatting<Value, Format>(
    toFormat = { throw IllegalAccessException("Formatting toFormat should not be called") },
    fromFormat = { throw IllegalAccessException("Formatting fromFormat should not be called") })
