package com.zalsatia.driver.passivedrive

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.zalsatia.driver.AppHost
import com.zalsatia.driver.HostedDriverApplication
import com.zalsatia.driver.World
import com.zalsatia.driver.current
import com.zalsatia.drivedataservice.model.RecordingType
import com.zalsatia.featureflaggating.FeatureFlagGatingClient
import com.zalsatia.featureflaggating.features.Feature
import com.zalsatia.motionactivityclient.MotionActivityClient
import com.zalsatia.types.DriveSurrogateId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/**
 * The pocket drive service as the system restarts it (boot or app update broadcast), fed by Play
 * services' activity recognition broadcasts, with the app in the background until a test brings it
 * to the front.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedDriverApplication::class)
class PassiveDriveServiceTest {
    private val app = AppHost.application

    // The host's part: Robolectric runs no androidx.startup, so the test moves the process lifecycle
    // as the device does when the app's first activity starts; until then the app is in the background.
    private val process = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).apply { currentState = Lifecycle.State.CREATED }

    @After
    fun tearDown() = app.server.stop()

    // The service intents the app's receivers start for a system broadcast.
    private fun restartBroadcast(action: String): List<Intent> {
        AppHost.systemBroadcast(Intent(action))
        return generateSequence { shadowOf(app).nextStartedService }.toList()
    }

    private fun startAfterBoot(): ServiceController<PassiveDriveService> {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        // Nothing stops the service's heartbeat, which outlives the test in this JVM: the flag puts an
        // hour between beats (the first still goes at once), so no later beat lands in another test.
        val flags = current.featureFlagClient.run {
            FeatureFlagGatingClient(isEnabled, { feature, default -> if (feature == Feature.HEARTBEAT_PERIOD_IN_SECONDS) 3_600 else getValueInt(feature, default) },
                getValueString, getValueDouble, isEnabledAsync, getValueIntAsync, getValueStringAsync, getValueDoubleAsync)
        }
        World::class.java.getDeclaredField("featureFlagClient").apply { isAccessible = true }.set(current, flags)
        val intent = restartBroadcast(Intent.ACTION_BOOT_COMPLETED).single()
        return Robolectric.buildService(PassiveDriveService::class.java, intent).create().startCommand(0, 1)
    }

    // Play services' most probable activity, as it reaches the app's motion client; the pause lets
    // the service take each one before the next.
    private fun motion(type: Int) {
        val result = ActivityRecognitionResult(listOf(DetectedActivity(type, 90)), System.currentTimeMillis(), SystemClock.elapsedRealtime())
        app.sendBroadcast(
            Intent(MotionActivityClient.MOTION_INTENT_ACTION).setPackage(app.packageName)
                .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result)
        )
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
    }

    private fun recording() = runBlocking { current.driveDataService.isRecordingDrive() }

    @Test
    fun `in the background a vehicle starts a passive drive, enough exits end it, the app in front stops it`() {
        val service = startAfterBoot()

        motion(DetectedActivity.IN_VEHICLE)
        AppHost.idleUntil(30_000) { recording() }
        motion(DetectedActivity.STILL)
        assertTrue(recording())
        var exits = 1
        while (recording() && exits < 15) { motion(DetectedActivity.STILL); exits++ }
        assertFalse(recording())

        motion(DetectedActivity.IN_VEHICLE)
        AppHost.idleUntil { recording() }
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        AppHost.idleUntil { !recording() }
        service.destroy()
    }

    @Test
    fun `a video drive the user started goes on when the app comes to the front`() {
        val service = startAfterBoot()
        current.driveDataService.startDriveRecording(DriveSurrogateId("manual"), RecordingType.Video)
        AppHost.idleUntil { recording() }

        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        assertTrue(recording())
        current.driveDataService.stopDriveRecording()
        service.destroy()
    }

    @Test
    fun `the service sends the user's heartbeat to the API while it runs`() {
        // The user the app signs up on its first run (Welcome asks for the access token).
        val user = CoroutineScope(Dispatchers.IO).async { current.userService.forceRefreshUserProfile() }
        AppHost.idleUntil { user.isCompleted }
        val surrogateId = user.getCompleted()!!.userSurrogateId
        val service = startAfterBoot()

        AppHost.idleUntil { app.server.heartbeats(surrogateId).isNotEmpty() }
        service.destroy()
    }

    @Test
    fun `a restart broadcast starts the service only with the activity recognition permission`() {
        // The automotive flavor's receiver starts nothing in the mobile flavor.
        assertEquals(0, restartBroadcast(Intent.ACTION_BOOT_COMPLETED).size)

        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        assertEquals(PassiveDriveService::class.java.name, restartBroadcast(Intent.ACTION_MY_PACKAGE_REPLACED).single().component?.className)
    }
}
