/*
 * Drive event whose text is the caller-supplied message, passed through unchanged.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.types.DriveSurrogateId

data class DriveRecordCollected(override val driveSurrogateId: DriveSurrogateId, val message: String) :
    DriveEvent(driveSurrogateId, message)
