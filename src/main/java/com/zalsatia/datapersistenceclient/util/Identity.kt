/*
 * Returns its argument unchanged, so it can serve as a no-op function for any type.
 */
package com.zalsatia.datapersistenceclient.util

fun <T> identity(value: T): T = value
