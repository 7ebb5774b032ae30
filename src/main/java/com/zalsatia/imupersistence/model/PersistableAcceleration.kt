/*
 * Holds three float acceleration components and a Date timestamp, compared by value.
 */
package com.zalsatia.imupersistence.model

import java.util.Date

data class PersistableAcceleration(
    val x: Float,
    val y: Float,
    val z: Float,
    val timestamp: Date,
)
