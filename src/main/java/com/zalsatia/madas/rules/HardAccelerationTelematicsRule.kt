package com.zalsatia.madas.rules

import com.zalsatia.madas.data.definition.DriveTelematicEvent
import com.zalsatia.madas.data.emepheral.LocationEvent
import com.zalsatia.madas.data.emepheral.MotionEvent
import com.zalsatia.madas.utilities.Converter
import com.zalsatia.madas.utilities.RingBuffer

/**
 * Flags hard acceleration when speed rose by at least triggerSpeed mph since the previous location
 * update and the z-axis acceleration jumped nearby.
 */
class HardAccelerationTelematicsRule : TelematicsRule {
    override fun executeRule(locationBuffer: RingBuffer<LocationEvent>, motionBuffer: RingBuffer<MotionEvent>): DriveTelematicEvent? {
        val current = locationBuffer.current()
        val previous = locationBuffer.previous()

        // A speed change needs two location updates, so with fewer there is no event.
        if (current == null || previous == null) {
            return null
        }

        val currentSpeedMiles = Converter.convertMetersPerSecondToMilesPerHour(current!!.speed)
        if (currentSpeedMiles < minimumTriggerSpeed) {
            return null
        }

        val deltaMetersPerSecond = current.speed - previous.speed
        // For example, going from 20 mph to 27 mph gives a delta of 7, which passes; a rise of 6
        // mph returns null.
        val deltaSpeed = Converter.convertMetersPerSecondToMilesPerHour(deltaMetersPerSecond)

        // If not greater than our trigger speed, return.
        if (deltaSpeed < triggerSpeed) {
            return null
        }

        // Find all motion buffer data that occurred within this historical timestamp.
        val currentTimestamp = current.timestamp
        // The window runs 1000 either side of the current location timestamp, with both ends
        // included.
        val first = currentTimestamp - 1000
        val last = currentTimestamp + 1000
        val timestampRange = first..last
        // Null slots are dropped, and the rest keep the buffer array's order.
        val motionEvents = motionBuffer.array.filter{ it != null && timestampRange.contains(it.timestamp)}
        if (motionEvents.size == 0) {
            return null
        }

        // Determine if the z-axis is within x threshold
        val deltasZ = motionEvents.mapIndexed { index: Int, event: MotionEvent? ->
            // By default, return 1, unless there is a next event, then we take the delta.
            if (index >= motionEvents.size - 1) {
                // The last event has no successor, and 1f can never reach the -0.49 threshold.
                1f
            } else {
                // A z reading that rises gives a negative delta, so 0.1 followed by 0.7 gives -0.6
                // and counts.
                event!!.zAccel - motionEvents[index + 1]!!.zAccel
            }
        }
        // reduce throws on an empty list, which the size check above rules out.
        val crossedThreshold = deltasZ.map {
            // Count the deltas that cross the threshold.
            if (it <= -0.49) 1 else 0
        }.reduce { sum, current -> sum + current }

        if (crossedThreshold > 0) {
            // Do an event
            val event = DriveTelematicEvent()
            // The enum ordinal is what gets stored, so reordering TelematicsRuleType changes
            // stored values.
            event.event_type = type.ordinal
            return event
        }

        return null
    }

    companion object {
        val type: TelematicsRuleType = TelematicsRuleType.HARD_ACCELERATION

        // Change in speed, in mph, between two location updates that triggers the rule.
        private var triggerSpeed = 6.5
        private val minimumTriggerSpeed = 0.0
    }
}
