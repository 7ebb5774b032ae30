/*
 * Runs PowerTrainClient.live on a Car built over a fake car service, with CarPropertyManager
 * replaced by a Robolectric shadow. The shadow keeps registered callbacks in a shared map keyed by
 * property id. The test collects the client's gear flow on another dispatcher and waits until the
 * client has registered for GEAR_SELECTION. It then calls that callback directly with three values
 * and checks the gears that come out. A client given no Car is expected to publish a flow that
 * completes without events.
 */
package com.zalsatia.powertrainclient

import android.app.Application
import android.car.Car
import android.car.ICar
import android.car.VehiclePropertyIds
import android.car.hardware.CarPropertyValue
import android.car.hardware.property.CarPropertyManager
import android.car.hardware.property.CarPropertyManager.CarPropertyEventCallback
import android.car.hardware.property.ICarProperty
import android.os.Binder
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.car.internal.ICarBase
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The vehicle: the car service's property manager, keeping the callbacks the app registers. */
@Implements(CarPropertyManager::class, isInAndroidSdk = false)
class ShadowVehiclePropertyManager {
    @Implementation
    protected fun __constructor__(car: ICarBase, service: ICarProperty) = Unit

    @Implementation
    protected fun registerCallback(callback: CarPropertyEventCallback, propertyId: Int, rate: Float): Boolean {
        callbacks[propertyId] = callback
        return true
    }

    @Implementation
    protected fun unregisterCallback(callback: CarPropertyEventCallback) {
        // Removes one entry whose callback is this one.
        callbacks.values.remove(callback)
    }

    companion object {
        /**
         * Kept in the companion so the test reads the same map the shadow writes; a
         * ConcurrentHashMap allows writes from the client's thread while the test polls.
         */
        val callbacks = ConcurrentHashMap<Int, CarPropertyEventCallback>()
    }
}

/**
 * A minimal ICar binder: every service lookup gets a bare Binder, every feature reports enabled,
 * and the connection type is embedded.
 */
private class CarService : ICar.Stub() {
    override fun setSystemServerConnections(helper: com.android.car.internal.ICarServiceHelper?, receiver: android.car.ICarResultReceiver?) = Unit
    override fun getCarService(serviceName: String) = Binder()
    override fun getCarConnectionType() = Car.CONNECTION_TYPE_EMBEDDED
    override fun isFeatureEnabled(featureName: String) = true
    override fun enableFeature(featureName: String) = 0
    override fun disableFeature(featureName: String) = 0
    override fun getAllEnabledFeatures() = emptyList<String>()
    override fun getAllPendingDisabledFeatures() = emptyList<String>()
    override fun getAllPendingEnabledFeatures() = emptyList<String>()
    override fun getCarManagerClassForFeature(featureName: String): String? = null
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVehiclePropertyManager::class])
class PowerTrainClientTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun `live publishes the car's gear changes, a phone without a car publishes none`() = runBlocking {
        val client = PowerTrainClient.live(Car(context, CarService(), Handler(Looper.getMainLooper())))
        // Collecting on Dispatchers.Default leaves the runBlocking thread free to poll and fire
        // callbacks; take(3) ends collection after three events, within 5 s.
        val gears = async(Dispatchers.Default) { withTimeout(5_000) { client.gearChangeEventFlow.take(3).toList() } }
        val callbacks = ShadowVehiclePropertyManager.callbacks
        // Firing before registration would find no callback, so this polls every 10 ms for up to 5
        // s.
        withTimeout(5_000) { while (callbacks[VehiclePropertyIds.GEAR_SELECTION] == null) delay(10) }

        // The three raw values go in this order and are expected back as drive, park and unknown.
        listOf(8, 4, 24).forEach { gear ->
            callbacks.getValue(VehiclePropertyIds.GEAR_SELECTION)
                .onChangeEvent(CarPropertyValue(VehiclePropertyIds.GEAR_SELECTION, 0, gear))
        }

        // Each event is cast to GearChangeEvent to read its gear name.
        assertEquals(listOf("drive", "park", "unknown"), gears.await().map { (it as GearChangeEvent).gear })
        // toList returns only once the flow completes, so the empty list shows that a null Car
        // gives a flow that ends without events.
        assertEquals(emptyList<PowerTrainEvent>(), PowerTrainClient.live(null).gearChangeEventFlow.toList())
    }
}
