/*
 * Turns raw Android sensor events into the library's event classes. Each supported sensor type
 * maps to its own data class. The event timestamp, counted on the elapsed-realtime clock, is moved
 * to wall-clock microseconds by calibrate.
 */
package com.zalsatia.imuclient.extensions

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.os.SystemClock
import com.zalsatia.imuclient.model.AccelerationEvent
import com.zalsatia.imuclient.model.AttitudeEvent
import com.zalsatia.imuclient.model.IMUEvent
import com.zalsatia.imuclient.model.OrientationEvent

internal fun SensorEvent.toIMUEvent(): IMUEvent {
    // This shadows the event's own timestamp, so every branch below gets the calibrated value.
    val timestamp = calibrate(timestamp)
    // Only these three sensor types are accepted; any other type throws IllegalStateException.
    return when (sensor.type) {
        Sensor.TYPE_ACCELEROMETER -> {
            AccelerationEvent(
                x = values[0],
                y = values[1],
                z = values[2],
                timestamp = timestamp
            )
        }
        Sensor.TYPE_GYROSCOPE -> {
            OrientationEvent(
                x = values[0],
                y = values[1],
                z = values[2],
                timestamp = timestamp
            )
        }
        // The rotation vector also reads values[3] as w, so an event with fewer than four values
        // throws on indexing.
        Sensor.TYPE_ROTATION_VECTOR -> {
            AttitudeEvent(
                x = values[0],
                y = values[1],
                z = values[2],
                w = values[3],
                timestamp = timestamp
            )
        }
        else -> {
            throw IllegalStateException("Invalid Sensor type")
        }
    }
}

// Maps an elapsed-realtime timestamp in nanoseconds to wall-clock microseconds
private fun calibrate(timestamp: Long): Long {
    // The offset is negative for past events: an event 2,000,000 ns old gives -2,000,000, which
    // becomes -2000 microseconds below.
    val result = timestamp - SystemClock.elapsedRealtimeNanos()
    // Milliseconds times 1000 gives microseconds, but the base is only precise to the millisecond.
    return System.currentTimeMillis() * 1000 + result / 1000L
}
