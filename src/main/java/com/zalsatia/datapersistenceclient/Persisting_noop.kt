/*
 * Assembles a Persisting from the no-op FileStoring and no-op Formatting factories.
 */
package com.zalsatia.datapersistenceclient

fun Persisting.Companion.noop() = Persisting(FileStoring.noop(), Formatting.noop())
