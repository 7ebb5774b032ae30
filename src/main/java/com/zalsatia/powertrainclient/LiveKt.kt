/*
 * Builds a PowerTrainClient fed by the car property service, falling back to an empty client when
 * no Car is given. A callbackFlow registers a gear-selection callback, and its values are
 * filtered, turned into GearChangeEvent with the current time and shared in the given scope.
 * Because sharing is WhileSubscribed, the car callback is registered only while someone collects
 * and is unregistered after the last collector leaves. With replay 0, a new collector sees only
 * later gear changes, never the current gear.
 */
@file:JvmName("LiveKt")

package com.zalsatia.powertrainclient

import android.car.Car
import android.car.VehiclePropertyIds
import android.car.hardware.CarPropertyValue
import android.car.hardware.property.CarPropertyManager
import android.car.hardware.property.CarPropertyManager.CarPropertyEventCallback
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import timber.log.Timber

fun PowerTrainClient.Companion.live(
    car: Car?,
    powerTrainCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
): PowerTrainClient {
    // Without a Car no property manager can be obtained, so callers get a client that emits
    // nothing.
    if (car == null) {
        Timber.e("PowerTrainClient - CarPropertyManager cannot be initialized without Car instance. Mocking.")
        return carNotAvailable()
    }
    val carPropertyManager = car.getCarManager(Car.PROPERTY_SERVICE) as CarPropertyManager

    val carPropertyEvents = callbackFlow {

        val callback = object : CarPropertyEventCallback {
            override fun onChangeEvent(value: CarPropertyValue<*>) {
                // trySend never suspends the car's callback; a value the channel cannot take is
                // dropped.
                trySend(value)
            }

            override fun onErrorEvent(propId: Int, zone: Int) {
                Timber.e("Error while getting car property change $propId $zone")
            }
        }
        carPropertyManager.registerCallback(callback, VehiclePropertyIds.GEAR_SELECTION, 0f)
        // Keeps the flow open until collection stops, then removes the callback so the car service
        // holds no stale listener.
        awaitClose {
            carPropertyManager.unregisterCallback(callback)
        }
    }

    // Only gear-selection values are kept, and their integer gear is converted to a name.
    val sharedGearChangeEvents = carPropertyEvents
        .filter { value ->
            value.propertyId == VehiclePropertyIds.GEAR_SELECTION
        }
        .map { value ->
            GearChangeEvent(
                gear = convertVehicleGearIntToString(value.value as Int),
                timestamp = stampNow()
            )
        }
        .shareIn(
            scope = powerTrainCoroutineScope,
            started = SharingStarted.WhileSubscribed(),
            replay = 0
        )
    return PowerTrainClient(sharedGearChangeEvents)
}

/**
 * Wall-clock time in milliseconds since the epoch.
 */
internal fun stampNow() = Date().time
