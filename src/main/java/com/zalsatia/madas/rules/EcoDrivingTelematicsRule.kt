/*
 * Implements TelematicsRule on the location and motion ring buffers, and gives its rule type,
 * ECO_DRIVING, through the companion object.
 */
package com.zalsatia.madas.rules

import com.zalsatia.madas.data.definition.DriveTelematicEvent
import com.zalsatia.madas.data.emepheral.LocationEvent
import com.zalsatia.madas.data.emepheral.MotionEvent
import com.zalsatia.madas.utilities.RingBuffer

class EcoDrivingTelematicsRule : TelematicsRule {

    override fun executeRule(locationBuffer: RingBuffer<LocationEvent>, motionBuffer: RingBuffer<MotionEvent>): DriveTelematicEvent? {
        TODO("not implemented")
    }

    companion object {
        /**
         * The companion holds one value for the whole class; the hard-acceleration and
         * hard-braking rules write their own type's ordinal into event_type.
         */
        val type: TelematicsRuleType = TelematicsRuleType.ECO_DRIVING
    }
}
