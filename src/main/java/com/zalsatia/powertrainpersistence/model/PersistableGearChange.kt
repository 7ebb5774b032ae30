/*
 * Pairs a gear value with the Date on which it was recorded.
 */
package com.zalsatia.powertrainpersistence.model

import java.util.Date

data class PersistableGearChange(
    val gear: String,
    val timestamp: Date,
)
