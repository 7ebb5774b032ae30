/*
 * Builds a Formatting from Any to String whose two conversions ignore their input.
 */
package com.zalsatia.datapersistenceclient

fun Formatting.Companion.noop() = Formatting<Any, String>(toFormat = { "" }, fromFormat = { Any() })
