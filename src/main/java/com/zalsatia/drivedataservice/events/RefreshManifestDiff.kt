/*
 * Defines a drive event that carries only the drive's surrogate id and gives DriveEvent the name
 * "RefreshManifestDiff" run through camelToSpaces.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

internal data class RefreshManifestDiff(override val driveSurrogateId: DriveSurrogateId) : DriveEvent(driveSurrogateId, "RefreshManifestDiff".camelToSpaces())
