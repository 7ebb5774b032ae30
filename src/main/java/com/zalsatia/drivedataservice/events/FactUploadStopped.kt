/*
 * Drive event for a fact upload that has stopped.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

/**
 * An empty factType leaves the message starting with a single space.
 */
data class FactUploadStopped(override val driveSurrogateId: DriveSurrogateId, val factType: String ="") :
    DriveEvent(driveSurrogateId, "$factType ${"FactUploadStopped".camelToSpaces()}")
