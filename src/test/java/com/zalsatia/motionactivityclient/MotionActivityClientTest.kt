/*
 * Checks that the live MotionActivityClient turns activity recognition results into MotionActivity
 * states. recognise builds a result and broadcasts it to the client's action, limited to this
 * package. It then runs the main looper so the client handles the result before the test reads the
 * flow. The state flow starts as Unknown and follows each result in turn.
 */
package com.zalsatia.motionactivityclient

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.applicationclient.mock
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MotionActivityClientTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    // Delivered as Play services delivers activity recognition results (most probable first) to the
    // client's PendingIntent.
    private fun recognise(vararg activities: DetectedActivity) {
        val result = ActivityRecognitionResult(activities.toList(), System.currentTimeMillis(), SystemClock.elapsedRealtime())
        context.sendBroadcast(
            Intent(MotionActivityClient.MOTION_INTENT_ACTION)
                .setPackage(context.packageName)
                .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result)
        )
        // Idling the main looper delivers the pending broadcast, so the flow's value is already
        // updated when recognise returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `live turns recognised activities into motion activities`() {
        // The cast to StateFlow lets the test read the current value directly instead of
        // collecting.
        val activities = MotionActivityClient.live(context, ApplicationClient.mock()).motionActivityFlow() as StateFlow
        assertTrue(activities.value is MotionActivity.Unknown)

        recognise(DetectedActivity(DetectedActivity.IN_VEHICLE, 75), DetectedActivity(DetectedActivity.STILL, 20))
        // The value is kept here because the next result replaces it.
        val driving = activities.value
        recognise(DetectedActivity(DetectedActivity.STILL, 90))

        assertTrue(driving is MotionActivity.Automotive)
        // The confidence is 75, from the in-vehicle activity, not the 20 of the still activity
        // listed after it.
        assertEquals(75, driving.confidence)
        assertTrue(activities.value is MotionActivity.Stationary)
    }
}
