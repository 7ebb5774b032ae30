/*
 * Sibling of LocationBatchFileException under the shared persistence exception base.
 */
package com.zalsatia.locationpersistence.model

internal class LocationPersistenceIOException(message: String? = null) : LocationPersistenceException(message)
