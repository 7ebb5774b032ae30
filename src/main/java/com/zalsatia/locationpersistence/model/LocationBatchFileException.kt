/*
 * Thrown by LocationBatchFile for a misplaced file or an unreadable timestamp.
 */
package com.zalsatia.locationpersistence.model

internal class LocationBatchFileException(message: String? = null) : LocationPersistenceException(message)
