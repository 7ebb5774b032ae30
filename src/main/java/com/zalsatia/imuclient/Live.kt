/*
 * Builds a client from the device's own sensors. It gets the SensorManager and asks imuEventFlow
 * for one flow each for the accelerometer, gyroscope and rotation-vector sensors, each with its
 * own sampling period. It then wraps the three flows in an IMUClient through the internal
 * constructor.
 */
package com.zalsatia.imuclient

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.zalsatia.imuclient.extensions.imuEventFlow

fun IMUClient.Companion.live(
    context: Context,
    accelerationSamplingPeriodUs: Int = Constants.DEFAULT_SAMPLING_PERIOD_MICRO_SECONDS,
    orientationSamplingPeriodUs: Int = Constants.DEFAULT_SAMPLING_PERIOD_MICRO_SECONDS,
    attitudeSamplingPeriodUs: Int = Constants.DEFAULT_SAMPLING_PERIOD_MICRO_SECONDS
): IMUClient {

    // The cast throws if the service lookup gives null or an object that is not a SensorManager.
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    val accelerationEventFlow = sensorManager.imuEventFlow(
        Sensor.TYPE_ACCELEROMETER,
        samplingPeriodUs = accelerationSamplingPeriodUs
    )

    // The orientation flow takes its data from the gyroscope sensor type.
    val orientationEventFlow = sensorManager.imuEventFlow(
        Sensor.TYPE_GYROSCOPE,
        samplingPeriodUs = orientationSamplingPeriodUs
    )

    val attitudeEventFlow = sensorManager.imuEventFlow(
        Sensor.TYPE_ROTATION_VECTOR,
        samplingPeriodUs = attitudeSamplingPeriodUs
    )

    return IMUClient(
        accelerationEventFlow,
        orientationEventFlow,
        attitudeEventFlow,
    )
}
