/*
 * Marks the start of a drive recording; its text is the class name run through camelToSpaces.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

data class DriveRecordStarted(override val driveSurrogateId: DriveSurrogateId) :
    DriveEvent(driveSurrogateId, "DriveRecordStarted".camelToSpaces())
