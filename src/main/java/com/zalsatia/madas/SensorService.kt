/*
 * Android service that, once bound and given a MadasManager, forwards location fixes from the
 * Mapbox location engine and accelerometer samples to that manager. MadasManager starts it, binds
 * it and gets the instance through LocalBinder. It then calls startSensorUpdatesWithManager, which
 * sets the lateinit madasManager that both sensor callbacks use. onDestroy unregisters both update
 * sources.
 */
package com.zalsatia.madas

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Binder
import android.os.IBinder
import com.mapbox.android.core.location.LocationEngine
import com.mapbox.android.core.location.LocationEngineProvider
import com.mapbox.android.core.location.LocationEngineRequest
import com.zalsatia.madas.utilities.Constants
import com.zalsatia.madas.utilities.LocationListener
import com.zalsatia.madas.utilities.LocationListeningCallback
import timber.log.Timber
import java.util.Date

class SensorService : Service(), LocationListener, SensorEventListener {

    private lateinit var locationListeningCallback: LocationListeningCallback
    private lateinit var locationEngine: LocationEngine

    private val mLocalBinder = LocalBinder()
    lateinit var madasManager: MadasManager

    override fun onBind(intent: Intent): IBinder? {
        return mLocalBinder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        (getSystemService(SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        // The engine is lateinit and set only by startLocationUpdates, so it may not exist yet.
        if (::locationEngine.isInitialized) {
            locationEngine.removeLocationUpdates(locationListeningCallback)
        }
        super.onDestroy()
    }

    fun startSensorUpdates(){
        startLocationUpdates()
        startAccelerometerUpdate()
    }

    private fun startLocationUpdates(){
        // Removes the old callback so that repeated calls do not leave several callbacks receiving
        // updates.
        if (::locationEngine.isInitialized) {
            locationEngine.removeLocationUpdates(locationListeningCallback)
        }
        locationListeningCallback = LocationListeningCallback(this)
        locationEngine = LocationEngineProvider.getBestLocationEngine(this)
        // The last known location arrives through the same callback as regular updates.
        locationEngine.getLastLocation(locationListeningCallback!!)
        // The fastest interval is half the requested interval.
        val request: LocationEngineRequest = LocationEngineRequest.Builder(Constants.DEFAULT_INTERVAL_IN_MILLISECONDS)
            .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
            .setFastestInterval(Constants.DEFAULT_INTERVAL_IN_MILLISECONDS / 2)
            .build()

        // Location callbacks arrive on the main thread.
        locationEngine.requestLocationUpdates(request, locationListeningCallback!!, mainLooper)
    }

    fun startSensorUpdatesWithManager(manager: MadasManager){
        madasManager = manager
        startSensorUpdates()
    }

    private fun startAccelerometerUpdate(){
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Sampling period in microseconds
        sensorManager.registerListener(this, accelerometer,
            100000)
    }

    override fun locationReceived(location: Location?) {
        // Requires madasManager to be set; null fixes are passed on, and locationChanged ignores
        // them.
        madasManager.locationChanged(location)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        Timber.i("Accuracy Changed: " + Date().time + sensor + " : " + accuracy)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if(event == null || event.values == null){
            return
        }

        // Values 0 to 2 are the X, Y and Z axes; the timestamp is wall-clock time, not the sensor
        // event time.
        madasManager.accelerationChanged(event.values[0], event.values[1],
            event.values[2], Date().time)
    }


    /**
     * Returns this service instance to clients that bind in the same process.
     */
    inner class LocalBinder : Binder() {
        val service: SensorService
            get() = this@SensorService
    }
}
