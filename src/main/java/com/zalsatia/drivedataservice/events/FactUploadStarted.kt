/*
 * Drive event for a fact upload that has started.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

/**
 * The message is factType, a space, then the class name after camelToSpaces.
 */
data class FactUploadStarted(override val driveSurrogateId: DriveSurrogateId, val factType: String ="") :
    DriveEvent(driveSurrogateId, "$factType ${"FactUploadStarted".camelToSpaces()}")
