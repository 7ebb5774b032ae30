/*
 * Defines a drive event that carries only the drive's surrogate id and gives DriveEvent the name
 * "ManifestSynced" passed through camelToSpaces.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

internal data class ManifestSynced(override val driveSurrogateId: DriveSurrogateId) : DriveEvent(driveSurrogateId, "ManifestSynced".camelToSpaces())
