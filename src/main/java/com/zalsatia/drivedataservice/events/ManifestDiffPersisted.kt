/*
 * Defines a drive event that counts the missing items of each data kind. At construction it gives
 * DriveEvent a message made of the class name, run through camelToSpaces, followed by each
 * labelled count.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces
import com.zalsatia.types.DriveSurrogateId

/**
 * Every count defaults to 0, so setting only missingLocationsCount = 3 gives "missing locations:
 * 3" and a zero under each of the other eight labels. The generated equals compares only the id
 * and the counts.
 */
data class ManifestDiffPersisted(
    override val driveSurrogateId: DriveSurrogateId,
    val missingLocationsCount: Int = 0,
    val missingAccelerationsCount: Int = 0,
    val missingOrientationsCount: Int = 0,
    val missingAttitudesCount: Int = 0,
    val missingInteriorVideoSamplesCount: Int = 0,
    val missingExteriorVideoSamplesCount: Int = 0,
    val missingInteriorVideoCount: Int = 0,
    val missingExteriorVideoCount: Int = 0,
    val missingPowerTrainEventsCount: Int = 0,
) : DriveEvent(
    driveSurrogateId,
    "${ManifestDiffPersisted::class.java.simpleName.camelToSpaces()}; missing locations: $missingLocationsCount; " +
        "missing accelerations: $missingAccelerationsCount; missing orientations: $missingOrientationsCount; missing attitudes: $missingAttitudesCount; missing interior video samples: " +
        "$missingInteriorVideoSamplesCount; missing exterior video samples: $missingExteriorVideoSamplesCount; missing interior video: $missingInteriorVideoCount; missing exterior video: $missingExteriorVideoCount; " +
        "missing powertrain events: $missingPowerTrainEventsCount;"
)
