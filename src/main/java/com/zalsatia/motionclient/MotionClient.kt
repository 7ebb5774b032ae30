/*
 * Holds caller-supplied checks for whether the accelerometer and gyroscope are available, plus a
 * flow of readings for each sensor whose items may be null.
 */
package com.zalsatia.motionclient

import kotlinx.coroutines.flow.Flow

class MotionClient(
    val isAccelerometerAvailable: () -> Boolean,
    val isGyroscopeAvailable: () -> Boolean,
    val accelerationFlow: Flow<AccelerationData?>,
    val gyroscopeFlow: Flow<GyroscopeData?>,
) {

    companion object
}
