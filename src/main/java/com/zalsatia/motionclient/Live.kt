/*
 * Creates a MotionClient backed by the default accelerometer and gyroscope from SensorManager.
 * Each sensor gets its own callbackFlow, which registers a listener when collection starts and
 * unregisters it in awaitClose when collection ends. Both flows go through shareIn with
 * WhileSubscribed, so all collectors share one registration per sensor. That registration lasts
 * only while at least one collector is active. Readings become AccelerationData or GyroscopeData
 * stamped in wall-clock microseconds.
 */
package com.zalsatia.motionclient

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn

fun MotionClient.Companion.live(
    applicationContext: Context,
    accelerationSamplingPeriod: Int,
    gyroscopeSamplingPeriod: Int,
): MotionClient {
    val sensorManager = applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val mAccelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    // getDefaultSensor returns null when the device lacks that sensor, and the availability checks
    // below report exactly that.
    val mGyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
    val accelerationFlow = callbackFlow {
        // Forwards accelerometer readings into the flow, with timestamps in microseconds
        class Coordinator : SensorEventListener {
            override fun onSensorChanged(sensorEvent: SensorEvent?) {
                // Skips events with no readings or from another sensor type before reading the
                // first three values.
                if (sensorEvent?.values == null) return
                if (sensorEvent.sensor.type != Sensor.TYPE_ACCELEROMETER) return

                // Wall-clock microseconds plus the event's offset from elapsedRealtimeNanos,
                // converted from nanoseconds to microseconds; an event 2,000,000 ns old gives now
                // in microseconds minus 2000.
                val currentTime = System.currentTimeMillis() * 1000 +
                        (sensorEvent.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000
                // trySend never suspends the sensor callback, and if the channel buffer is full
                // this reading is dropped.
                this@callbackFlow.trySend(
                    AccelerationData(
                        sensorEvent.values[0],
                        sensorEvent.values[1],
                        sensorEvent.values[2],
                        currentTime,
                    )
                )
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }

        val accelerationCoordinator = Coordinator()
        sensorManager.registerListener(accelerationCoordinator, mAccelerometerSensor, accelerationSamplingPeriod)
        // Keeps the producer running until the last collector leaves, then unregisters so the
        // sensor stops delivering events.
        awaitClose {
            sensorManager.unregisterListener(accelerationCoordinator, mAccelerometerSensor)
        }
    }.shareIn(
        scope = CoroutineScope(Dispatchers.Default),
        started = SharingStarted.WhileSubscribed(),
    )
    // Mirrors the acceleration flow for the gyroscope, with the same filtering, timestamp
    // conversion and sharing.
    val gyroscopeFlow = callbackFlow {
        // Forwards gyroscope readings into the flow, with timestamps in microseconds
        class Coordinator : SensorEventListener {
            override fun onSensorChanged(sensorEvent: SensorEvent?) {
                if (sensorEvent?.values == null) return
                if (sensorEvent.sensor.type != Sensor.TYPE_GYROSCOPE) return

                val currentTime = System.currentTimeMillis() * 1000 + (sensorEvent.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000
                // positive if rotating counter clockwise
                this@callbackFlow.trySend(
                    GyroscopeData(
                        sensorEvent.values[0],
                        sensorEvent.values[1],
                        sensorEvent.values[2],
                        currentTime,
                    )
                )
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }

        val gyroscopeCoordinator = Coordinator()
        sensorManager.registerListener(gyroscopeCoordinator, mGyroscopeSensor, gyroscopeSamplingPeriod)
        awaitClose {
            sensorManager.unregisterListener(gyroscopeCoordinator, mGyroscopeSensor)
        }
    }.shareIn(
        scope = CoroutineScope(Dispatchers.Default),
        started = SharingStarted.WhileSubscribed(),
    )
    return MotionClient(
        isAccelerometerAvailable = { mAccelerometerSensor != null },
        isGyroscopeAvailable = { mGyroscopeSensor != null },
        accelerationFlow = accelerationFlow,
        gyroscopeFlow = gyroscopeFlow,
    )
}
