/*
 * Drive event for a finished fact upload; its message is the fact name followed by "uploaded".
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.types.DriveSurrogateId

data class FactUploaded(override val driveSurrogateId: DriveSurrogateId, val factName: String) :
    DriveEvent(driveSurrogateId, "$factName uploaded")
