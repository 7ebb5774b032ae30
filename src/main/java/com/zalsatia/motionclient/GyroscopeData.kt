package com.zalsatia.motionclient

/**
 * A data class for holding data produced by an Gyroscope sensor
 * with x, y, z axis readings as well a timestamp.
 */
data class GyroscopeData(
    val x: Float,
    val y: Float,
    val z: Float,
    val timestamp: Long,
)
