/*
 * Supplies a MotionClient that reports both sensors as unavailable, with flows that complete at
 * once without emitting.
 */
package com.zalsatia.motionclient

import kotlinx.coroutines.flow.flow

fun MotionClient.Companion.sensorNotAvailable(): MotionClient {
    return MotionClient(
        isAccelerometerAvailable = { false },
        isGyroscopeAvailable = { false },
        accelerationFlow = flow<AccelerationData> { },
        gyroscopeFlow = flow<GyroscopeData> { },
    )
}
