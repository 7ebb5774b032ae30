/*
 * Feeds one shadow sensor event each for the accelerometer, gyroscope and rotation vector into the
 * live IMU client. Each of its three flows must emit the matching event type. One collector per
 * flow completes a deferred with the first event it sees. Events are sent only after all three
 * listeners are registered, and the collectors are cancelled once every deferred is complete.
 */
package com.zalsatia.imuclient

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.zalsatia.imuclient.model.AccelerationEvent
import com.zalsatia.imuclient.model.AttitudeEvent
import com.zalsatia.imuclient.model.IMUEvent
import com.zalsatia.imuclient.model.OrientationEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class IMUClientTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun `live publishes acceleration, orientation and attitude events from sensor events`() = runBlocking {
        val sensorManager = shadowOf(context.getSystemService(SensorManager::class.java))
        val sensors = listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ROTATION_VECTOR)
            .map { type -> ShadowSensor.newInstance(type).also { sensorManager.addSensor(it) } }
        // The sensors are added to the shadow manager before the client is built.
        val client = IMUClient.live(context)

        // The collectors stay until every event is sent: one that left early would unregister its
        // listener while the shadow sensor manager still walks its listeners.
        val flows = listOf(client.accelerationEventFlow, client.orientationEventFlow, client.attitudeEventFlow)
        val events = flows.map { CompletableDeferred<IMUEvent>() }
        // Collectors run on Default while the runBlocking thread waits; complete ignores later
        // events, so only the first event per flow counts.
        val collectors = flows.zip(events).map { (flow, event) -> launch(Dispatchers.Default) { flow.collect { event.complete(it) } } }
        // Waits up to five seconds for three registered listeners, one per flow, since an event
        // sent earlier would reach no one.
        withTimeout(5_000) { while (sensorManager.listeners.size < 3) delay(10) }
        // All three sensors get the same four values, so each check shows which value its event
        // takes: y is the second, z the third and w the fourth.
        sensors.forEach { sensor ->
            sensorManager.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder()
                    .setSensor(sensor)
                    .setValues(floatArrayOf(0.5f, -9.8f, 1.5f, 0.25f))
                    .setTimestamp(SystemClock.elapsedRealtimeNanos())
                    .build(),
                sensor,
            )
        }
        val (acceleration, orientation, attitude) = withTimeout(5_000) { events.map { it.await() } }
        // The collectors are children of runBlocking, which would otherwise wait on them forever.
        collectors.forEach { it.cancel() }

        assertEquals(-9.8f, (acceleration as AccelerationEvent).y)
        assertEquals(1.5f, (orientation as OrientationEvent).z)
        assertEquals(0.25f, (attitude as AttitudeEvent).w)
    }
}
