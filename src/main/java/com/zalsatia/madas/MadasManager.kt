/*
 * Gathers location and accelerometer readings pushed by a bound SensorService, keeps the recent
 * ones in ring buffers, and stores drives with their locations and telematic events in
 * MadasDatabase. startMadas starts and binds the service. Once it connects, the service calls
 * locationChanged and accelerationChanged on this object. Locations and events are written only
 * while currentDrive is set, so startDrive must run first. stopDrive closes the drive on an IO
 * coroutine, and findOrCreateDrive waits for that coroutine before it looks for an open drive. The
 * last three Z readings, shifted by an offset found while standing still, decide
 * accelerationState.
 */
package com.zalsatia.madas

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.Location
import android.os.IBinder
import androidx.lifecycle.LiveData
import com.zalsatia.madas.data.MadasDatabase
import com.zalsatia.madas.data.definition.Drive
import com.zalsatia.madas.data.definition.DriveLocation
import com.zalsatia.madas.data.definition.DriveTelematicEvent
import com.zalsatia.madas.data.definition.DriveWithLocationsAndTelematicEvents
import com.zalsatia.madas.data.emepheral.LocationEvent
import com.zalsatia.madas.data.emepheral.MotionEvent
import com.zalsatia.madas.rules.HardAccelerationTelematicsRule
import com.zalsatia.madas.rules.HardBrakingTelematicsRule
import com.zalsatia.madas.rules.TelematicsRule
import com.zalsatia.madas.utilities.AccelerationType
import com.zalsatia.madas.utilities.RingBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Date

class MadasManager(var context: Context) {
    private var sensorService: SensorService? = null
    private var isBound = false
    /**
     * Database handle used by every query and write below, from the calling thread, worker threads
     * and the IO coroutine.
     */
    private var db = MadasDatabase.getInstance(context)

    var currentLocation: LocationEvent? = null
    /**
     * Sliding window of the last three Z readings, shifted on each accelerometer sample; a
     * non-neutral state needs all three past the same threshold.
     */
    private var previousPreviousZ: Float = 0f
    private var previousZ: Float = 0f
    private var currentZ: Float = 0f
    /**
     * Added to every Z reading before the thresholds are checked; calibrateOnStillness sets it to
     * the negated current Z.
     */
    private var zOffset: Float = 0f
    var accelerationState: AccelerationType = AccelerationType.NEUTRAL

    /**
     * Both buffers are handed to every telematics rule on each location update; the motion buffer
     * is sized ten times larger than the location buffer.
     */
    private val locationBuffer = RingBuffer<LocationEvent>(120)
    private val motionBuffer = RingBuffer<MotionEvent>(1200)
    private val telematicsRules = arrayListOf<TelematicsRule>()

    var currentDrive: Drive? = null
    /**
     * Kept so findOrCreateDrive can wait for a pending stop to finish its write before it searches
     * for an unterminated drive.
     */
    private var stopDriveJob: Job? = null

    var sensorServiceConnection: ServiceConnection = object : ServiceConnection {

        // The cast assumes the binder comes from SensorService; the service starts pushing
        // readings only after startSensorUpdatesWithManager runs.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as SensorService.LocalBinder
            sensorService = binder.service
            sensorService?.startSensorUpdatesWithManager(this@MadasManager)
            isBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            sensorService = null
            isBound = false
        }
    }

    fun startMadas() {
        createSensorService()
    }

    /**
     * Example: a Z reading of 0.3 while still gives a zOffset of -0.3, so later still readings of
     * 0.3 count as 0.
     */
    fun calibrateOnStillness(){
        zOffset = currentZ * -1;
    }

    /**
     * Runs only during a drive; a previousSpeed of -1 means there was no earlier location, and the
     * >= 0 check skips calibration then.
     */
    private fun checkForStillness(location: Location, previousSpeed: Float){
        currentDrive?.let{
            //Check if the speed is < 0.15 m/s -> assume no movement
            if(previousSpeed >= 0 &&
                location.speed < 0.15f &&
                previousSpeed < 0.15f){
                calibrateOnStillness()
            }
        }
    }

    /**
     * The drive lookup runs on a new thread because it blocks; locations that arrive before that
     * thread sets currentDrive are buffered but not persisted.
     */
    fun startDrive(time: Long, startingPoints: Int){
        val db = Thread {
            findOrCreateDrive(time, startingPoints)
        }
        db.start()
        setUpTelematicsRules()
    }

    /**
     * Queries on the calling thread and leaves an existing currentDrive unchanged when no open
     * drive is found.
     */
    fun hasCurrentDrive(): Boolean{
        val drives = db.driveDao.findUnterminatedDrive()

        if(drives.isNotEmpty()){
            currentDrive = drives.first()
        }
        return currentDrive != null
    }

    /**
     * Does nothing if no drive is active; otherwise it writes the end time and points and then
     * clears currentDrive, which stops further location and event writes.
     */
    fun stopDrive(endTime: Long, endPoints: Int){
        stopDriveJob = GlobalScope.launch(Dispatchers.IO) {
            currentDrive?.let{
                currentDrive?.endTime = endTime
                currentDrive?.endPoints = endPoints
                db.driveDao.update(currentDrive!!)
                currentDrive = null
            }
        }
    }

    fun getAllTerminatedDrives(): LiveData<List<DriveWithLocationsAndTelematicEvents>> {
        return db.driveDao.getTerminatedFullyPopulatedDrives()
    }

    fun getDriveById(id: String): LiveData<DriveWithLocationsAndTelematicEvents?> {
        return db.driveDao.getFullyPopulatedDriveById(id)
    }

    private fun findOrCreateDrive(time: Long, startingPoints: Int){
        // Waiting here stops a drive that is still being closed from being found again as
        // unterminated.
        runBlocking { stopDriveJob?.join() }
        val drives = db.driveDao.findUnterminatedDrive()
        if(drives.isNotEmpty()){
            currentDrive = drives.first()
        }else {
            currentDrive = Drive()
            currentDrive?.startTime = time
            currentDrive?.startPoints = startingPoints
            db.driveDao.insert(currentDrive!!)
        }
    }

    private fun setUpTelematicsRules(){
        // Clearing first keeps a repeated startDrive from running each rule twice.
        telematicsRules.clear()
        telematicsRules.add(HardBrakingTelematicsRule())
        telematicsRules.add(HardAccelerationTelematicsRule())
    }

    private fun createSensorService(){
        // Create SensorService
        val current = Intent(context, SensorService::class.java)
        // Starting the service as well as binding it keeps it alive after unbinding.
        context.startService(current)

        // Drops an earlier binding so the same connection is not bound twice.
        if (isBound) {
            context.unbindService(sensorServiceConnection)
            isBound = false
        }
        //Bind to the Service.
        val bindIntent = Intent(context, SensorService::class.java)
        context.bindService(bindIntent, sensorServiceConnection,
            Context.BIND_AUTO_CREATE)
    }

    //This should be called in the OnDestroy method of a lifecycle aware application.
    fun onDestroy(context: Context){
        // Unbinds through the given context, not the one stored at construction.
        if (isBound) {
            context.unbindService(sensorServiceConnection)
            isBound = false
        }
    }

    fun locationChanged(location: Location?){
        if(location == null){
            return
        }

        // The buffered event is stamped with the current wall-clock time, while the stored row
        // uses the fix's own time.
        locationBuffer.enqueue(LocationEvent(location.latitude, location.longitude, location.speed, Date().time))
        val driveLocation = DriveLocation()
        driveLocation.latitude = location.latitude
        driveLocation.longitude = location.longitude
        driveLocation.timestamp = location.time
        driveLocation.speed = location.speed

        persistLocation(driveLocation)
        // Rules run after the new location is buffered, so they see it as the current entry.
        executeTelematicsRules()

        var previousSpeed: Float = -1f;

        // currentLocation is assigned only at the end of this method, so here it still holds the
        // previous fix.
        currentLocation?.let{
            previousSpeed = it.speed
        }

        checkForStillness(location, previousSpeed)

        val current: LocationEvent? = locationBuffer.current()
        val previous: LocationEvent? = locationBuffer.previous()

        // Fewer than two buffered locations leaves currentLocation unchanged.
        if(current == null || previous == null){
            //This should only happen on app launch
            return
        }

        currentLocation = current
    }

    /**
     * X and Y are only buffered; only Z affects accelerationState.
     */
    fun accelerationChanged(xAcceleration: Float, yAcceleration: Float, zAcceleration: Float, timestamp: Long){
        previousPreviousZ = previousZ
        previousZ = currentZ
        currentZ = zAcceleration

        calcualteAccelerationState()

        motionBuffer.enqueue(MotionEvent(xAcceleration, yAcceleration, zAcceleration, timestamp))
    }

    private fun calcualteAccelerationState(){
        // Example with zOffset 0.2: readings of -1.6, -1.7, -1.5 give -1.4, -1.5, -1.3, and since
        // -1.3 is not below -1.3 the state is NEUTRAL.
        if(previousPreviousZ + zOffset < -1.3 &&
            previousZ + zOffset < -1.3 &&
            currentZ + zOffset < -1.3){
            accelerationState = AccelerationType.ACCELERATING
        }else if(previousPreviousZ + zOffset > 0.5 &&
            previousZ + zOffset > 0.5 &&
            currentZ + zOffset > 0.5){
            accelerationState = AccelerationType.DECELERATING
        }else{
            accelerationState = AccelerationType.NEUTRAL
        }
    }

    private fun executeTelematicsRules(){
        telematicsRules.forEach{
            // A rule returns null when it finds nothing; each event it returns is persisted on its
            // own thread.
            var event = it.executeRule(locationBuffer, motionBuffer)
            event?.let{
                persistTelematicEvent(it)
            }
        }
    }

    private fun persistTelematicEvent(event: DriveTelematicEvent){
        Thread {
            // currentDrive is read when the thread runs, so an event is dropped if the drive was
            // cleared by then.
            currentDrive?.let {
                event.drive_id = it.id
                db.driveDao.insertTelematicEvent(event)
            }
        }.start()
    }

    private fun persistLocation(location: DriveLocation){
        Thread {
            currentDrive?.let {
                location.drive_id = it.id
                db.driveDao.insertLocation(location)
            }
        }.start()
    }
}
