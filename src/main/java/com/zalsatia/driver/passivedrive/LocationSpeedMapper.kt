package com.zalsatia.driver.passivedrive

import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.DetectedActivity
import com.zalsatia.locationclient.model.LocationChanged
import com.zalsatia.locationclient.model.LocationProviderDisabled
import com.zalsatia.locationclient.model.LocationProviderFailed
import com.zalsatia.locationclient.model.LocationProviderForbidden
import com.zalsatia.locationclient.model.LocationProviderState
import kotlinx.coroutines.flow.FlowCollector
import java.util.Date

/**
 * Converts a stream of LocationProviderState to a stream of ActivityTransitionEvent, based on the
 * speed reported.
 * An IN_VEHICLE enter transition is emitted if the speed is at or above the specified threshold
 * value, an IN_VEHICLE exit transition otherwise.
 */
class LocationSpeedMapper(
    private val downstream: FlowCollector<ActivityTransitionEvent>,
    private val speedThreshold: Int
) : FlowCollector<LocationProviderState> {

    override suspend fun emit(value: LocationProviderState) {
        // This `when` is an expression without an else, so adding a new LocationProviderState
        // subtype fails to compile until it is mapped here.
        val event = when (value) {
            is LocationChanged -> {
                // The threshold is inclusive: with 4, a speed of 4.0 enters and 3.9 exits. A fix
                // that carries no speed reports 0, so it counts as an exit.
                if (value.location.speed >= speedThreshold)
                    ActivityTransitionEvent(
                        DetectedActivity.IN_VEHICLE,
                        ActivityTransition.ACTIVITY_TRANSITION_ENTER,
                        value.location.time
                    )
                else
                    ActivityTransitionEvent(
                        DetectedActivity.IN_VEHICLE,
                        ActivityTransition.ACTIVITY_TRANSITION_EXIT,
                        value.location.time
                    )
            }
            // There is no fix to take a time from, so the device clock is used. Timestamps can
            // then mix fix time and wall time.
            LocationProviderDisabled -> {
                // A disabled provider is treated as zero speed
                ActivityTransitionEvent(
                    DetectedActivity.IN_VEHICLE,
                    ActivityTransition.ACTIVITY_TRANSITION_EXIT,
                    Date().time
                )
            }
            is LocationProviderFailed -> null
            // No event means downstream keeps whatever state it last received.
            LocationProviderForbidden -> null
        }
        // Failed or forbidden provider states produce no event
        event?.let {
            downstream.emit(event)
        }
    }

}
