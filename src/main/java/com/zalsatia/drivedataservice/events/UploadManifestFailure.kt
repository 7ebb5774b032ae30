/*
 * Defines a drive event that carries only the surrogate id; DriveEvent receives
 * "UploadManifestFailure" after camelToSpaces.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

internal data class UploadManifestFailure(override val driveSurrogateId: DriveSurrogateId) : DriveEvent(driveSurrogateId, "UploadManifestFailure".camelToSpaces())
