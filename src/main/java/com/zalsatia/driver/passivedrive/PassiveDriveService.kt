/*
 * Runs as a foreground service that starts and ends passive drive recordings from motion and
 * location transitions while the app is not in the foreground. onStartCommand posts the
 * notification and calls start once per instance. start merges the transition sources into one
 * shared flow. One collector on it begins a recording on an in-vehicle enter, and another ends it
 * when a chunk of events is all vehicle exits or the app is foregrounded during a recording this
 * service began. The drive id and start time are held in fields between those two collectors, and
 * serviceScope owns every collector until onDestroy cancels it.
 */
package com.zalsatia.driver.passivedrive

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.DetectedActivity
import com.zalsatia.analyticsclient.enums.AnalyticsEvent
import com.zalsatia.applicationclient.types.ApplicationState
import com.zalsatia.drivedataservice.model.RecordingType
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.permissions.PermissionsManager
import com.zalsatia.driver.utilities.Constants
import com.zalsatia.driver.utilities.chunkedWithTimeout
import com.zalsatia.featureflaggating.features.Feature
import com.zalsatia.heartbeat.Heartbeat
import com.zalsatia.types.DriveSurrogateId
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

open class PassiveDriveService : Service() {

    /**
     * SupervisorJob keeps a failure in one launched collector from cancelling the others; every
     * flow launched in start lives in this scope.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Guards start so repeated start commands on the same instance do not wire a second set of
     * collectors.
     */
    private var isRunning = false

    /**
     * Set when this service begins a recording and cleared after its end event. It lets the
     * foreground stream tell this service's recording from one started elsewhere, and
     * calculateMiles reads it.
     */
    private var currentDriveSurrogateId: DriveSurrogateId? = null
    /**
     * Epoch millis of the recording start. When it is null, the end handler passes the current
     * time as both start and end, so revenue comes out as "".
     */
    private var currentDriveStartTime: Long? = null

    private val sharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(application.applicationContext)
    }

    private val permissionsManager by lazy { PermissionsManager(applicationContext) }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Cancelling the scope after stop ends all collectors, so no recording can start or stop from
     * this instance afterwards.
     */
    override fun onDestroy() {
        stop()
        super.onDestroy()
        serviceScope.cancel()
    }

    val channel = NotificationChannel(
        "passive_drive_channel",
        "Pocket Drive Notifications",
        NotificationManager.IMPORTANCE_DEFAULT,
    )


    /**
     * Re-creates the channel and re-posts the foreground notification on every start command.
     * START_STICKY asks the system to recreate the service after it is killed, which runs this
     * again on a fresh instance whose isRunning is false.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        val notification = NotificationCompat.Builder(this, channel.id)
            .setSmallIcon(R.drawable.ic_driver_green_wheel)
            .setContentTitle(
                applicationContext.getString(
                    R.string.passive_drive_service_notification_title,
                )
            )
            .setContentText(
                applicationContext.getString(
                    R.string.passive_drive_service_notification_body,
                )
            )
            .setOngoing(false)
            .build()

        // From Android 14 the foreground service type is passed explicitly; earlier versions use
        // the two-argument call with the same id and notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ServiceCompat.startForeground(
                this,
                1,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH,
            )
        } else {
            startForeground(1, notification)
        }

        if (!isRunning) {
            start()
        }

        return START_STICKY
    }

    private fun stop() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        isRunning = false
        stopSelf()
    }

    /**
     * True while any of the process's activities is at least started, which is when automatic
     * starts and exit-based stops are suppressed.
     */
    internal fun isDriverAppInTheForeground(): Boolean {
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    private fun start() {

        isRunning = true

        // Size of the event chunks checked for vehicle exits in exitDriveStream, 5 unless the flag
        // supplies another value.
        val stopCollectionEventCount = current.featureFlagClient.getValueInt(
            Feature.NUM_OF_EVENTS_TO_COLLECT_TO_END_DRIVE,
            5,
        ).toInt()

        // The high-frequency path is the default when the flag is absent.
        val collectLocationStream = if (
            current.featureFlagClient.isEnabled(
                Feature.POCKET_DRIVE_HIGH_FREQUENCY_MODE,
                true,
            )
        ) {
            // Batches up to 15 location updates and turns each batch into transitions.
            current.locationClient.locationProviderStateFlow
                .chunkedWithTimeout(
                    15,
                    kEndDriveCollectionTimeoutDuration,
                )
                .chunkedLocationsToTransitions()
        } else {
            // Converts each low-power location to transitions first, then windows them one at a
            // time, so the map below sees at most one event.
            current.lowPowerLocationClient.locationProviderStateFlow
                .locationToTransitions()
                .chunkedWithTimeout(1, kEndDriveCollectionTimeoutDuration)
                .map {
                    // No event within the timeout is treated as leaving the vehicle
                    it.firstOrNull()
                        ?: ActivityTransitionEvent(
                            DetectedActivity.IN_VEHICLE,
                            ActivityTransition.ACTIVITY_TRANSITION_EXIT,
                            Date().time,
                        )
                }
        }

        // Motion transitions below the confidence threshold are left to motionToTransitions.
        // shareIn lets the start and exit collectors share one upstream subscription instead of
        // each opening its own.
        val activityStream = merge(
            current.motionActivityClient.motionActivityFlow()
                .motionToTransitions(kStartDriveConfidenceThreshold),
            collectLocationStream,
        )
            .shareIn(
                scope = serviceScope,
                started = SharingStarted.WhileSubscribed(),
            )

        activityStream
            .filter { !isDriverAppInTheForeground() && !current.driveDataService.isRecordingDrive() }
            .filter {
                // Only an in-vehicle enter starts a drive. The previous filter drops it while a
                // recording is already running, so repeated enters do not create a second id.
                it.activityType == DetectedActivity.IN_VEHICLE
                    && it.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER
            }
            .onEach {
                // The id is stored before recording starts so the foreground stream can match it.
                // Periodic syncing is paused here and resumed by the end handler.
                val driveSurrogateId = DriveSurrogateId(UUID.randomUUID().toString())
                currentDriveSurrogateId = driveSurrogateId
                current.driveDataService.stopPeriodicDriveSyncing()
                current.driveDataService.startDriveRecording(
                    driveSurrogateId,
                    RecordingType.Passive,
                )
                currentDriveStartTime = Date().time
                // The three preference flags default to false when never set.
                current.analyticsClient
                    .trackEvent(
                        AnalyticsEvent.VideoRecordingStarted(
                            dualCameraStatus = sharedPreferences.getBoolean(
                                "dual_camera_mode_preference",
                                false,
                            ),
                            screenSaverStatus = sharedPreferences.getBoolean(
                                "enable_screen_saver",
                                false,
                            ),
                            recordAudioStatus = sharedPreferences.getBoolean(
                                "always_record_audio_preference",
                                false,
                            ),
                            isPassiveDrive = true,
                            backgroundLocationEnabled = permissionsManager.hasBackgroundLocationPermission(),
                            driveSurrogateId = driveSurrogateId.value,
                        ),
                    )
            }
            .launchIn(serviceScope)

        // A drive ends when every collected event is a vehicle exit
        val exitDriveStream = activityStream
            .chunkedWithTimeout(stopCollectionEventCount, kEndDriveCollectionTimeoutDuration)
            .filter { !isDriverAppInTheForeground() && current.driveDataService.isRecordingDrive() }
            .filter { eventList ->
                eventList.all {
                    // Kotlin's all returns true for an empty list, so an empty chunk passes as an
                    // exit. With a chunk size of 5, a chunk [exit, exit, enter, exit, exit] is
                    // rejected and the recording continues.
                    it.activityType == DetectedActivity.IN_VEHICLE &&
                        it.transitionType == ActivityTransition.ACTIVITY_TRANSITION_EXIT
                }
            }

        // Bringing the app to the foreground during a recording this service started ends it the
        // same way an exit does.
        val activityInForegroundWhileRecordingStream = current.applicationClient.applicationStateFlow()
            .filter { it == ApplicationState.FOREGROUNDED }
            .filter { current.driveDataService.isRecordingDrive() }
            .filter {
                // Requires the running recording's id to equal the one this service created, so
                // foregrounding during a recording started elsewhere leaves it running.
                currentDriveSurrogateId != null &&
                    current.driveDataService.driveSurrogateId()?.value == currentDriveSurrogateId?.value
            }

        // Both end paths share one handler, so an exit chunk and a foreground event stop the
        // recording and resume syncing in the same way.
        merge(exitDriveStream, activityInForegroundWhileRecordingStream)
            .onEach {
                // Read before stopDriveRecording so the end event carries the id of the recording
                // being stopped; "-" stands in when the service reports none.
                val driveSurrogateId = current.driveDataService.driveSurrogateId()?.value ?: "-"
                current.driveDataService.stopDriveRecording()
                current.driveDataService.startPeriodicDriveSyncing()

                current.analyticsClient
                    .trackEvent(
                        AnalyticsEvent.VideoRecordingEnded(
                            revenue = convertDriveTimeToRevenue(
                                currentDriveStartTime ?: Date().time,
                                Date().time,
                            ),
                            miles = String.format(
                                Locale.US,
                                "%.2f",
                                calculateMiles(),
                            ),
                            dualCameraStatus = sharedPreferences.getBoolean(
                                "dual_camera_mode_preference",
                                false,
                            ),
                            screenSaverStatus = sharedPreferences.getBoolean(
                                "enable_screen_saver",
                                false,
                            ),
                            recordAudioStatus = sharedPreferences.getBoolean(
                                "always_record_audio_preference",
                                false,
                            ),
                            appBackgroundedDuringRecording = sharedPreferences.getBoolean(
                                "app_backgrounded_during_recording",
                                false,
                            ),
                            isPassiveDrive = true,
                            appAutoStoppedRecording = true,
                            backgroundLocationEnabled = permissionsManager.hasBackgroundLocationPermission(),
                            driveSurrogateId = driveSurrogateId,
                        ),
                    )
                // Cleared only after the event is built, because calculateMiles reads
                // currentDriveSurrogateId and would return null if this ran first.
                currentDriveSurrogateId = null
                currentDriveStartTime = null
            }
            .launchIn(serviceScope)

        // The period flag is in seconds, so the default 60 becomes 60000 ms. The ids are passed as
        // functions rather than values, so Heartbeat reads the drive id current at each call
        // rather than the one present at construction.
        Heartbeat(
            locationClient = current.locationClient,
            authenticatedNetworkClient = current.authenticatedNetworkClient,
            applicationClient = current.applicationClient,
            constants = current.constants,
            context = applicationContext,
            firingEveryMillis = current.featureFlagClient.getValueInt(
                Feature.HEARTBEAT_PERIOD_IN_SECONDS,
                60,
            ).toLong() * 1_000,
            userSurrogateId = {
                current.userService.userProfile()?.userSurrogateId
            },
            currentDriveSurrogateId = {
                current.driveDataService.driveSurrogateId()?.value
            },
            currentGear = { null },
        )


    }

    /**
     * Returns null when this service has no drive id; otherwise it divides the recorded distance
     * in meters by the conversion factor.
     */
    private suspend fun calculateMiles(): Double? {
        val driveSurrogateId = currentDriveSurrogateId ?: return null

        return current.driveDataAccess.distanceInMeters(driveSurrogateId)
            .toDouble() / Constants.METERS_TO_MILES_CONVERSION_FACTOR
    }

    /**
     * Returns the elapsed hours as a two-decimal string, rounding half-even. For example,
     * 5_400_000 ms gives 1.5 h, which becomes "1.50", and 600_000 ms gives 0.1666 h, which becomes
     * "0.17". It returns "" when either time is non-positive or the end is not after the start.
     */
    private fun convertDriveTimeToRevenue(startTime: Long, endTime: Long): String {
        if (startTime <= 0L || endTime <= 0L) {
            return ""
        }

        val diffMillis = endTime - startTime

        if (diffMillis <= 0L) {
            return ""
        }

        val totalHours = diffMillis.toDouble() / 1000 / 3600
        // Building the BigDecimal from the double's string form rounds its printed decimal value
        // rather than its exact binary value.
        val totalHoursBigDecimal = BigDecimal(totalHours.toString())
        val totalHoursRounded = totalHoursBigDecimal.setScale(2, RoundingMode.HALF_EVEN)

        return totalHoursRounded.toString()
    }


    /**
     * Window after which a chunk is emitted even if not full; both location paths and the exit
     * chunks use it.
     */
    private val kEndDriveCollectionTimeoutDuration = 120.seconds
    /**
     * Minimum confidence passed to motionToTransitions for motion activity to count as a
     * transition.
     */
    private val kStartDriveConfidenceThreshold = 55
}
