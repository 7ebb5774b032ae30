/*
 * Marks the end of a drive recording; its text is the class name run through camelToSpaces.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

data class DriveRecordStopped(override val driveSurrogateId: DriveSurrogateId) :
    DriveEvent(driveSurrogateId, "DriveRecordStopped".camelToSpaces())
