/*
 * Two checks of the battery receiver. The first calls it directly in a plain Application and
 * records which local broadcast it sends for a given level and scale. The second broadcasts a
 * critical level to the hosted app during a video recording and expects the recording to end, the
 * recording layout to hide and notification 1338 to carry the stopped-recording title.
 */
package com.zalsatia.driver.broadcasts

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import androidx.preference.PreferenceManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.zalsatia.drivedataservice.model.RecordingState
import com.zalsatia.driver.AppHost
import com.zalsatia.driver.HostedDriverApplication
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.main.AppActionIntent
import com.zalsatia.driver.utilities.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class BatteryStatusBroadcastReceiverTest {

    @Test
    @Config(application = Application::class)
    fun `battery levels above 15 percent send nothing, down to 10 low, at or below 10 critical`() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val signals = mutableListOf<String?>()
        // Listens on LocalBroadcastManager for the two actions the receiver may send.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { signals += intent.action }
        }, IntentFilter().apply { addAction("battery_low_intent"); addAction("battery_critical_intent") })

        // Clears the record, then calls onReceive directly. LocalBroadcastManager delivers through
        // a main-looper handler, so the looper is idled before reading. singleOrNull gives null
        // both when nothing was sent and when more than one signal arrived.
        fun battery(level: Int, scale: Int = 100): String? {
            signals.clear()
            BatteryStatusBroadcastReceiver().onReceive(
                context,
                Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale),
            )
            shadowOf(Looper.getMainLooper()).idle()
            return signals.singleOrNull()
        }

        // Boundaries at scale 100: 16 sends nothing, 15 and 11 are low, 10 and below are critical.
        assertEquals(null, battery(16))
        assertEquals("battery_low_intent", battery(15))
        assertEquals("battery_low_intent", battery(11))
        assertEquals("battery_critical_intent", battery(10))
        assertEquals("battery_critical_intent", battery(1))
        // The level is read relative to the scale: 45/200 is 22.5 %, which sends nothing, while
        // 25/200 is 12.5 %, which is low.
        assertEquals(null, battery(45, scale = 200))
        assertEquals("battery_low_intent", battery(25, scale = 200))
    }

    @Test
    @Config(application = HostedDriverApplication::class)
    fun `critical battery during a video recording ends the drive and posts the stop-recording notification`() {
        val app = AppHost.application
        // commit writes synchronously, so the value is stored before the activity launches.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Constants.WELCOME_COMPLETED, true).commit()
        val activity = AppHost.launch().get()
        activity.mainActivityViewModel.perform(AppActionIntent.StartVideoRecording)
        AppHost.idleUntil { current.driveDataService.recordingStateFlow().value == RecordingState.Video }

        AppHost.idleUntil { activity.findViewById<View>(R.id.home_recording_layout)?.isShown == true }

        // 6/100 is at the critical level; this goes through the app's sendBroadcast to its
        // registered receivers rather than a direct call.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 6).putExtra(BatteryManager.EXTRA_SCALE, 100))
        AppHost.idleUntil { current.driveDataService.recordingStateFlow().value == RecordingState.NotRecording }
        AppHost.idleUntil { activity.findViewById<View>(R.id.home_recording_layout)?.isShown != true }

        // Looks up the notification posted with id 1338 on the shadow NotificationManager.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1338)
        assertEquals(app.getString(R.string.stopped_recording_notification_title), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        app.server.stop()
    }
}
