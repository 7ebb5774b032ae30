/*
 * Drive event for a fact upload that was bypassed.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

/**
 * With the empty default factType, the message begins with a lone space before the converted class
 * name.
 */
data class FactUploadBypassed(override val driveSurrogateId: DriveSurrogateId, val factType: String ="") :
    DriveEvent(driveSurrogateId, "$factType ${"FactUploadBypassed".camelToSpaces()}")
