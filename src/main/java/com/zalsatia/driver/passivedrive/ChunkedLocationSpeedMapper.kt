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
 * Converts a stream of Location chunks to a stream of ActivityTransitionEvent based on the
 * reported speeds.
 * An IN_VEHICLE enter transition is emitted if every known speed in the chunk is at or above the
 * threshold (also when no speed is known), an IN_VEHICLE exit transition otherwise.
 * A disabled provider counts as zero speed; failed or forbidden states are skipped.
 */
class ChunkedLocationSpeedMapper(
    private val downstream: FlowCollector<ActivityTransitionEvent>,
    private val speedThreshold: Int
) : FlowCollector<List<LocationProviderState>> {

    /**
     * Exactly one event is emitted per chunk, whatever its contents.
     */
    override suspend fun emit(value: List<LocationProviderState>) {
        var speedSet = mutableListOf<Float>()
        value.forEach { locationProviderState ->
            val speed = when (locationProviderState) {
                is LocationChanged -> locationProviderState.location.speed
                LocationProviderDisabled -> 0F
                is LocationProviderFailed -> null
                LocationProviderForbidden -> null
            }
            // Only failed and forbidden states are left out, so an empty chunk or one holding only
            // those gives ENTER.
            speed?.let { speedSet.add(it) }
        }
        // With a threshold of 4, speeds [5.0, 4.0] enter, while [5.0, 0.0 from a disabled
        // provider] exit.
        val event = if (speedSet.all { it >= speedThreshold })
            // The event is stamped with the time it is emitted, not with the times of the fixes in
            // the chunk.
            ActivityTransitionEvent(
                DetectedActivity.IN_VEHICLE,
                ActivityTransition.ACTIVITY_TRANSITION_ENTER,
                Date().time
            )
        else
            ActivityTransitionEvent(
                DetectedActivity.IN_VEHICLE,
                ActivityTransition.ACTIVITY_TRANSITION_EXIT,
                Date().time
            )

        downstream.emit(event)
    }

}
