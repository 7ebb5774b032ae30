/*
 * Holds one gyroscope reading for each axis, filled from TYPE_GYROSCOPE events.
 */
package com.zalsatia.imuclient.model

data class OrientationEvent(
    val x: Float,
    val y: Float,
    val z: Float,
    val timestamp: Long, // microseconds
) : IMUEvent()
