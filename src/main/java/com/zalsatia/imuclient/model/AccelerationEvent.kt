/*
 * Holds one accelerometer reading for each axis, with a wall-clock timestamp.
 */
package com.zalsatia.imuclient.model

data class AccelerationEvent(
    val x: Float, // meters/second^2
    val y: Float,
    val z: Float,
    val timestamp: Long, // microseconds
) : IMUEvent()
