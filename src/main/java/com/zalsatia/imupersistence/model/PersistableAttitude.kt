/*
 * Holds four float components, x y z w, with a timestamp; equality compares all five.
 */
package com.zalsatia.imupersistence.model

import java.util.Date

data class PersistableAttitude(
    val x: Float,
    val y: Float,
    val z: Float,
    val w: Float,
    val timestamp: Date,
)
