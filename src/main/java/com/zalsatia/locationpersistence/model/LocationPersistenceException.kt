/*
 * Common base, so callers can catch every location persistence failure together.
 */
package com.zalsatia.locationpersistence.model

internal open class LocationPersistenceException(message: String? = null) : Exception(message)
