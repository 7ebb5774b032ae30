/*
 * Defines a drive event that records how many items of each data kind a manifest holds. At
 * construction it passes DriveEvent a message built from the class name, via camelToSpaces, and
 * each count.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

/**
 * All counts default to 0. In the message the first four appear under short labels, and the last
 * five under their property names, such as "interiorVideoCount: 2".
 */
data class ManifestGenerated(
    override val driveSurrogateId: DriveSurrogateId,
    val locationsCount: Int = 0,
    val accelerationsCount: Int = 0,
    val orientationsCount: Int = 0,
    val attitudesCount: Int = 0,
    val interiorVideoSamplesCount: Int = 0,
    val exteriorVideoSamplesCount: Int = 0,
    val interiorVideoCount: Int = 0,
    val exteriorVideoCount: Int = 0,
    val powerTrainPersistenceCount: Int = 0
) : DriveEvent(
    driveSurrogateId,
    "${ManifestGenerated::class.java.simpleName.camelToSpaces()}; locations: $locationsCount; accelerations: " +
        "$accelerationsCount; orientations: $orientationsCount; attitudes: $attitudesCount; interiorVideoSamplesCount: " +
        "$interiorVideoSamplesCount; exteriorVideoSamplesCount: $exteriorVideoSamplesCount; interiorVideoCount: $interiorVideoCount; exteriorVideoCount: $exteriorVideoCount; " +
        "powerTrainPersistenceCount: $powerTrainPersistenceCount;",
)
