package com.zalsatia.madas.rules

import com.zalsatia.madas.data.definition.DriveTelematicEvent
import com.zalsatia.madas.data.emepheral.LocationEvent
import com.zalsatia.madas.data.emepheral.MotionEvent
import com.zalsatia.madas.utilities.Converter
import com.zalsatia.madas.utilities.RingBuffer

/**
 * Flags hard braking when speed fell by at least 6.5 mph since the previous update and z-axis
 * acceleration dropped nearby.
 */
class HardBrakingTelematicsRule : TelematicsRule {
    override fun executeRule(locationBuffer: RingBuffer<LocationEvent>, motionBuffer: RingBuffer<MotionEvent>): DriveTelematicEvent? {
        val current = locationBuffer.current()
        val previous = locationBuffer.previous()

        if (current == null || previous == null) {
            return null
        }

        val currentSpeedMiles = Converter.convertMetersPerSecondToMilesPerHour(current!!.speed)
        if (currentSpeedMiles < minimumTriggerSpeed) {
            return null
        }

        val deltaMetersPerSecond = current.speed - previous.speed
        val deltaSpeed = Converter.convertMetersPerSecondToMilesPerHour(deltaMetersPerSecond)
        // For example, going from 30 mph to 22 mph gives -8, which continues; a drop to 25 mph
        // gives -5 and returns null.
        if (deltaSpeed > triggerSpeed) {
            return null
        }

        val currentTimestamp = current.timestamp
        val first = currentTimestamp - 1000
        val last = currentTimestamp + 1000
        val timestampRange = first..last
        val motionEvents = motionBuffer.array.filter{ it != null && timestampRange.contains(it.timestamp)}
        if (motionEvents.size == 0) {
            return null
        }

        // Determine if the z-axis is within a set threshold
        val deltasZ = motionEvents.mapIndexed { index: Int, event: MotionEvent? ->
            // By default, return 0, unless there is a next event, then we take the delta.
            if (index >= motionEvents.size - 1) {
                // The last event has no successor, and 0f never reaches the 0.49 threshold.
                0f
            } else {
                // A z reading that falls gives a positive delta, so 0.8 followed by 0.2 gives 0.6
                // and counts.
                event!!.zAccel - motionEvents[index + 1]!!.zAccel
            }
        }
        // reduce needs a non-empty list, which the size check above guarantees.
        val crossedThreshold = deltasZ.map {
            // Count the deltas that cross the threshold.
            if (it >= 0.49) 1 else 0
        }.reduce { sum, current -> sum + current }


        if (crossedThreshold > 0) {
            // Do an event
            val event = DriveTelematicEvent()
            // The enum ordinal is stored, so the order of TelematicsRuleType entries matters.
            event.event_type = type.ordinal
            return event
        }

        return null
    }

    companion object {
        val type: TelematicsRuleType = TelematicsRuleType.HARD_BRAKING

        // Change in speed, in mph, between two location updates that triggers the rule.
        private var triggerSpeed = -6.5
        private val minimumTriggerSpeed = 0.0
    }
}
