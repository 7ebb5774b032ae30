/*
 * Holds three float orientation components with a Date timestamp, compared field by field.
 */
package com.zalsatia.imupersistence.model

import java.util.Date

data class PersistableOrientation(
    val x: Float,
    val y: Float,
    val z: Float,
    val timestamp: Date,
)
