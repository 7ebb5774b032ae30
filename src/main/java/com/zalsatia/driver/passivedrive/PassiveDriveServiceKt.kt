/*
 * Builds cold flows of IN_VEHICLE transition events by collecting a source flow through the mapper
 * collectors, passing each new flow's own collector in as the downstream. Nothing runs until the
 * returned flow is collected, and every collection re-collects the source.
 */
package com.zalsatia.driver.passivedrive

import com.google.android.gms.location.ActivityTransitionEvent
import com.zalsatia.locationclient.model.LocationProviderState
import com.zalsatia.motionactivityclient.MotionActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun Flow<MotionActivity>.motionToTransitions(confidenceThreshold: Int): Flow<ActivityTransitionEvent> {
    val source = this
    // Low-confidence activities are dropped here, before mapping, so they produce no event at all
    // rather than an exit.
    val filtered = flow<MotionActivity> {
        source.collect(MotionConfidenceFilter(this, confidenceThreshold))
    }
    return flow {
        filtered.collect(MotionToEventMapper(this))
    }
}

fun Flow<LocationProviderState>.locationToTransitions(
    speedThreshold: Int = 4
): Flow<ActivityTransitionEvent> {
    val source = this
    return flow {
        source.collect(LocationSpeedMapper(this, speedThreshold))
    }
}

fun Flow<List<LocationProviderState>>.chunkedLocationsToTransitions(
    speedThreshold: Int = 4
): Flow<ActivityTransitionEvent> {
    val source = this
    return flow {
        source.collect(ChunkedLocationSpeedMapper(this, speedThreshold))
    }
}
