/*
 * Maps each MotionActivity it receives to an IN_VEHICLE enter or exit event and passes it straight
 * to the downstream collector, with no filtering or state kept between calls.
 */
package com.zalsatia.driver.passivedrive

import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.DetectedActivity
import com.zalsatia.motionactivityclient.MotionActivity
import kotlinx.coroutines.flow.FlowCollector

class MotionToEventMapper(
    private val downstream: FlowCollector<ActivityTransitionEvent>,
) : FlowCollector<MotionActivity> {

    /**
     * The event carries value.timestamp rather than the current clock time.
     */
    override suspend fun emit(value: MotionActivity) {
        // Converts MotionActivity to ActivityTransitionEvent
        val event = when (value) {
            // Automotive enters IN_VEHICLE, any other activity exits it
            is MotionActivity.Automotive -> ActivityTransitionEvent(
                DetectedActivity.IN_VEHICLE,
                ActivityTransition.ACTIVITY_TRANSITION_ENTER,
                value.timestamp
            )
            else -> ActivityTransitionEvent(
                DetectedActivity.IN_VEHICLE,
                ActivityTransition.ACTIVITY_TRANSITION_EXIT,
                value.timestamp

            )
        }
        // Every input yields exactly one emission, so repeated activities produce repeated
        // identical transitions.
        downstream.emit(event)
    }
}
