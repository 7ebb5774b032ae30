/*
 * Checks that a manually started drive makes the work library run a long worker in the foreground,
 * under the upload channel and with the analyzing-drives title. The test starts a drive through
 * the app's drive lifecycle coordinator. It then drains the started-service intents until one
 * targets SystemForegroundService, and reads the notification that intent carries.
 */
package com.zalsatia.driver.notifications

import android.app.Notification
import androidx.work.impl.foreground.SystemForegroundService
import com.zalsatia.driver.AppHost
import com.zalsatia.driver.HostedDriverApplication
import com.zalsatia.driver.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = HostedDriverApplication::class)
class VideoUploadForegroundNotificationTest {
    private val app = AppHost.application

    @After
    fun tearDown() = app.server.stop()

    @Test
    fun `the long worker of a drive runs in the foreground under the upload notification`() {
        // Record's Start, as the app hands it to the drive lifecycle.
        app.appDriveLifecycleCoordinator!!.manualDriveStart()

        var foreground: android.content.Intent? = null
        AppHost.idleUntil {
            // generateSequence pulls started services until nextStartedService returns null. Each
            // poll consumes what it reads, so the search repeats on every idle step until the
            // foreground intent appears.
            foreground = generateSequence { shadowOf(app).nextStartedService }
                .firstOrNull { it.component?.className == SystemForegroundService::class.java.name }
            foreground != null
        }
        // The notification travels in the foreground intent under the KEY_NOTIFICATION extra; !!
        // fails the test if it is missing.
        val notification = foreground!!.getParcelableExtra("KEY_NOTIFICATION", Notification::class.java)!!
        assertEquals("driver_foreground_uploads", notification.channelId)
        assertEquals(app.getString(R.string.analyzing_drives_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }
}
