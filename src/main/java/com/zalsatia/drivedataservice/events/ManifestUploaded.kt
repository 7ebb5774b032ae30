/*
 * Defines a data-class drive event that carries only the surrogate id; the base receives
 * "ManifestUploaded" converted by camelToSpaces.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

internal data class ManifestUploaded(override val driveSurrogateId: DriveSurrogateId) : DriveEvent(driveSurrogateId, "ManifestUploaded".camelToSpaces())
