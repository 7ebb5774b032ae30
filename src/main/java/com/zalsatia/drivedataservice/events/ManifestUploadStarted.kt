/*
 * Defines a drive event that carries only the surrogate id and gives DriveEvent the text
 * "ManifestUploadStarted" after camelToSpaces.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

internal data class ManifestUploadStarted(override val driveSurrogateId: DriveSurrogateId) : DriveEvent(driveSurrogateId, "ManifestUploadStarted".camelToSpaces())
