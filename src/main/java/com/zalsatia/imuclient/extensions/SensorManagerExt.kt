/*
 * Turns Android sensor callbacks into a hot flow of IMU events, with the sensor listener active
 * only while the flow has subscribers. Changes in subscriber count become register or unregister
 * signals. Each signal either launches a job that collects a listener-backed callbackFlow or
 * cancels the earlier job. Cancelling that job closes the callbackFlow, which unregisters the
 * listener.
 */
package com.zalsatia.imuclient.extensions

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.zalsatia.imuclient.model.IMUEvent
import com.zalsatia.imuclient.model.IMUFailed
import com.zalsatia.imuclient.model.IMUForbidden
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Listens to registered sensor event changes once the [SharedFlow] starts collecting values
 * and stops the listener when the last collector of the [SharedFlow] disappears.
 */
internal fun SensorManager.imuEventFlow(sensorType: Int, samplingPeriodUs: Int): MutableSharedFlow<IMUEvent> {
    // With no replay and no extra buffer, emit suspends until every current subscriber takes the
    // event.
    val flow = MutableSharedFlow<IMUEvent>() // hot flow, no replay value
    // Written only from the onEach step below, which runs one signal at a time.
    var sensorEventJob: Job? = null
    val coroutineScope = CoroutineScope(Dispatchers.IO)

    // The distinctUntilChanged step means a count going from 0 to 1 to 2 yields true only once, so
    // a second subscriber shares the running collector.
    flow.subscriptionCount
        .map { count -> count > 0 }
        .distinctUntilChanged()
        .onEach { register ->
            sensorEventJob = createEventCollectorJob(sensorEventJob, coroutineScope, this,
                sensorType, samplingPeriodUs, flow, register)
        }
        .launchIn(coroutineScope)

    return flow
}

private fun createEventCollectorJob(sensorEventJob: Job?, coroutineScope: CoroutineScope,
                                    sensorManager: SensorManager, sensorType: Int, samplingPeriodUs: Int,
                                    flow: MutableSharedFlow<IMUEvent>, register: Boolean): Job? {
    return if (register) {
        val collectSensorEventsJob = coroutineScope.launch {
            sensorManager.sensorEventFlow(sensorType, samplingPeriodUs)
                .map { sensorEvent -> sensorEvent.toIMUEvent() }
                .catch { throwable ->
                    if (throwable is SecurityException) {
                        // After catch emits, the upstream has ended, so this job delivers no more
                        // sensor readings.
                        emit(IMUForbidden(throwable))
                    } else {
                        emit(IMUFailed(throwable))
                    }
                }
                .collect { event -> flow.emit(event) }
        }
        collectSensorEventsJob
    } else {
        // Cancelling the collector closes the callbackFlow, which runs its awaitClose block.
        sensorEventJob?.cancel()
        sensorEventJob
    }
}

private fun SensorManager.sensorEventFlow(
    sensorType: Int,
    sensorDelay: Int
): Flow<SensorEvent> = callbackFlow {
    val sensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(sensorEvent: SensorEvent?) {
            // trySend returns without suspending the callback, and its result is ignored, so a
            // reading is lost if the channel is full.
            sensorEvent?.let { trySend(it) }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            // no-op
        }
    }

    val sensor = getDefaultSensor(sensorType)
    registerListener(sensorEventListener, sensor, sensorDelay)

    // Suspends the producer until collection is cancelled or ends.
    awaitClose { unregisterListener(sensorEventListener, sensor) }
}
