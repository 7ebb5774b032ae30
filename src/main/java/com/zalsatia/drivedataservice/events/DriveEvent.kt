/*
 * Base for events tied to one drive, carrying its surrogate id.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.types.DriveSurrogateId

abstract class DriveEvent(open val driveSurrogateId: DriveSurrogateId, override val text: String): Event(text)
