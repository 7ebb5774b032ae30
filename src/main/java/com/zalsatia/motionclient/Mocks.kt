package com.zalsatia.motionclient

import kotlinx.coroutines.flow.flow

/**
 * Reports both sensors missing, and its flows complete without emitting.
 */
fun MotionClient.Companion.sensorNotAvailable(): MotionClient {
    return MotionClient(
        isAccelerationSensorPresent = { false },
        isGyroscopeSensorPresent = { false },
        accelerationSensorData = flow<AccelerationData> { },
        gyroscopeSensorData = flow<GyroscopeData> { },
    )
}
