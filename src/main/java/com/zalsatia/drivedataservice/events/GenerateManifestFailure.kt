/*
 * Drive event for a failed manifest generation, carrying only the drive id.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

/**
 * Its message is just the class name passed through camelToSpaces.
 */
data class GenerateManifestFailure(override val driveSurrogateId: DriveSurrogateId) :
    DriveEvent(driveSurrogateId, "GenerateManifestFailure".camelToSpaces())
