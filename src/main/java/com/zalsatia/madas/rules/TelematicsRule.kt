package com.zalsatia.madas.rules

import com.zalsatia.madas.data.definition.DriveTelematicEvent
import com.zalsatia.madas.data.emepheral.LocationEvent
import com.zalsatia.madas.data.emepheral.MotionEvent
import com.zalsatia.madas.utilities.RingBuffer

/**
 * A rule reads the latest location and motion samples and returns an event when its conditions
 * hold, otherwise null.
 */
interface TelematicsRule {
    /**
     * Event is returned when certain conditions in the location event or combined location and motion event is met.
     */
    //Returns the drive telematic achieved based on the locationbuffer and motionbuffer.
    fun executeRule(locationBuffer: RingBuffer<LocationEvent>, motionBuffer: RingBuffer<MotionEvent>) : DriveTelematicEvent?
}
