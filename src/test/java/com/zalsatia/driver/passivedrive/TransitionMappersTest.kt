/*
 * Feeds fixed flows into the pocket drive service's mappers and reads back only the kind of each
 * event, enter or exit. Motion is mapped against a confidence threshold; location states are
 * mapped one by one and in chunks. Each test's inputs show both which values yield an event and
 * which yield none.
 */
package com.zalsatia.driver.passivedrive

import android.app.Application
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.zalsatia.locationclient.model.Location
import com.zalsatia.locationclient.model.LocationChanged
import com.zalsatia.locationclient.model.LocationProviderDisabled
import com.zalsatia.locationclient.model.LocationProviderFailed
import com.zalsatia.locationclient.model.LocationProviderForbidden
import com.zalsatia.locationclient.model.LocationProviderState
import com.zalsatia.motionactivityclient.MotionActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How the pocket drive service turns motion and location into vehicle enter and exit events. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransitionMappersTest {
    /**
     * Collects the whole flow with runBlocking; any transition type other than ENTER counts as
     * exit.
     */
    private fun Flow<ActivityTransitionEvent>.kinds() = runBlocking {
        map { if (it.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER) "enter" else "exit" }.toList()
    }

    /**
     * A GPS fix at the given speed; between fixes here only the speed varies.
     */
    private fun at(speed: Float): LocationProviderState =
        LocationChanged(Location("gps", 1L, 0.0, 0.0, 0.0, speed, 0f, 5f, 5f, 0f, 0f))

    @Test
    fun `confident automotive motion enters, any other confident motion exits, unsure motion is dropped`() {
        val motion = flowOf(
            MotionActivity.Automotive(55, 1L),
            MotionActivity.Automotive(54, 2L),
            MotionActivity.Stationary(90, 3L),
            MotionActivity.Unknown(30, 4L),
            MotionActivity.Walking(60, 5L),
        )
        // With threshold 55: Automotive at 55 enters, Automotive at 54 gives nothing, Stationary
        // at 90 exits, Unknown at 30 gives nothing and Walking at 60 exits.
        assertEquals(listOf("enter", "exit", "exit"), motion.motionToTransitions(55).kinds())
    }

    @Test
    fun `speeds from the threshold up enter, slower or a disabled provider exit, failures say nothing`() {
        val single = flowOf(at(4f), at(3.9f), LocationProviderDisabled, LocationProviderFailed(RuntimeException()), LocationProviderForbidden)
        // A speed of 4 enters and 3.9 exits, so the threshold lies between them and 4 counts.
        // Disabled exits; failed and forbidden give nothing.
        assertEquals(listOf("enter", "exit", "exit"), single.locationToTransitions().kinds())

        val chunks = flowOf(
            listOf(at(5f), at(4f)),
            listOf(at(5f), LocationProviderDisabled),
            listOf(at(9f), at(2f)),
            listOf(LocationProviderFailed(RuntimeException()), at(6f)),
        )
        // Each of the four chunks yields one event. In the last chunk the failure does not stop
        // the 6 after it from entering.
        assertEquals(listOf("enter", "exit", "exit", "enter"), chunks.chunkedLocationsToTransitions().kinds())
    }
}
