/*
 * Defines a drive event that carries only the id; its DriveEvent message is the class name run
 * through camelToSpaces.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

data class ManifestDiffRemoved(
    override val driveSurrogateId: DriveSurrogateId,
) : DriveEvent(driveSurrogateId, ManifestDiffRemoved::class.java.simpleName.camelToSpaces())
