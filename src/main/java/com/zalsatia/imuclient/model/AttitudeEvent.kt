/*
 * Holds the four rotation-vector components that toIMUEvent reads, with a timestamp.
 */
package com.zalsatia.imuclient.model

data class AttitudeEvent(
    val x: Float,
    val y: Float,
    val z: Float,
    val w: Float,
    val timestamp: Long, // microseconds
) : IMUEvent()
