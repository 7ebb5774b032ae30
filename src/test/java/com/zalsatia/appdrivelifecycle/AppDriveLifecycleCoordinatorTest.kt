/*
 * Feeds AppDriveLifecycleCoordinator a MotionActivityClient whose two flows read from test
 * channels, one of motion activities and one of transition events. Each start or end suggestion is
 * recorded as a string. After each event the test advances the dispatcher and compares the whole
 * list so far. A stationary reading alone suggests nothing, entering a vehicle suggests a start,
 * and the next stationary reading suggests the end.
 */
package com.zalsatia.appdrivelifecycle

import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.DetectedActivity
import com.zalsatia.motionactivityclient.MotionActivity
import com.zalsatia.motionactivityclient.MotionActivityClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDriveLifecycleCoordinatorTest {
    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun vehicleMotionSuggestsADriveStartAndItsEnd() {
        val suggestions = mutableListOf<String>()
        // The coordinator runs on a test dispatcher: each event the test sends is taken, and its
        // suggestion made, before the next one goes.
        val dispatcher = StandardTestDispatcher()
        // UNLIMITED capacity, so trySend in send never fails for lack of room.
        val motionActivities = Channel<MotionActivity>(Channel.UNLIMITED)
        val transitions = Channel<ActivityTransitionEvent>(Channel.UNLIMITED)

        // Nothing it launches in scope runs until the test advances the dispatcher's scheduler.
        AppDriveLifecycleCoordinator(
            context = ApplicationProvider.getApplicationContext(),
            scope = CoroutineScope(dispatcher),
            motionActivityClient = MotionActivityClient(
                motionActivityFlow = { motionActivities.receiveAsFlow() },
                requestActivityTransitionUpdates = { transitions.receiveAsFlow() },
                permission = { PackageManager.PERMISSION_GRANTED },
                isMotionActivityAvailable = { true },
            ),
            onSuggestDriveStart = { suggestions += "start $it" },
            onSuggestDriveEnd = { suggestions += "end $it" },
        )
        fun <T> send(channel: Channel<T>, event: T): List<String> {
            channel.trySend(event)
            // Runs everything due at the current virtual time, so the coordinator reacts before
            // the snapshot is taken.
            dispatcher.scheduler.runCurrent()
            // A copy, so later suggestions don't change a list that was already returned.
            return suggestions.toList()
        }

        assertEquals(emptyList<String>(), send(motionActivities, MotionActivity.Stationary(100, System.currentTimeMillis())))
        // The last argument is the elapsed real time in nanoseconds.
        val vehicleEntered = ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 0)
        assertEquals(listOf("start AUTOMATIC"), send(transitions, vehicleEntered))
        assertEquals(
            listOf("start AUTOMATIC", "end AUTOMATIC"),
            send(motionActivities, MotionActivity.Stationary(100, System.currentTimeMillis())),
        )
    }
}
