/*
 * Power-train event holding a gear name and its epoch-millisecond timestamp.
 */
package com.zalsatia.powertrainclient

data class GearChangeEvent(val gear: String, val timestamp: Long) : PowerTrainEvent()
