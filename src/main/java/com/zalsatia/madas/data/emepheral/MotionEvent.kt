package com.zalsatia.madas.data.emepheral

/**
 * Acceleration on each axis, taken at the given timestamp.
 */
class MotionEvent(val xAccel: Float, val yAccel: Float, val zAccel: Float, val timestamp: Long) {
}
