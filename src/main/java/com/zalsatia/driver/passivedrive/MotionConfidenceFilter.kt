package com.zalsatia.driver.passivedrive

import com.zalsatia.motionactivityclient.MotionActivity
import kotlinx.coroutines.flow.FlowCollector

class MotionConfidenceFilter(
    private val downstream: FlowCollector<MotionActivity>,
    private val confidenceThreshold: Int
) : FlowCollector<MotionActivity> {

    /**
     * The threshold is inclusive. Rejected samples are dropped silently and leave the last emitted
     * state in place.
     */
    override suspend fun emit(value: MotionActivity) {
        // Only consider the MotionActivity if its confidence reaches the threshold
        if (value.confidence >= confidenceThreshold)
            downstream.emit(value)
    }
}
