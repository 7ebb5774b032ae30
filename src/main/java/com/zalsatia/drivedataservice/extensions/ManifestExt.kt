package com.zalsatia.drivedataservice.extensions

import com.google.gson.internal.bind.util.ISO8601Utils
import com.zalsatia.manifestgenerator.model.Manifest
import com.zalsatia.manifestpersistence.model.DriveDetails
import com.zalsatia.manifestpersistence.model.Metadata
import com.zalsatia.manifestpersistence.model.PersistableManifest

/**
 * Metadata and DriveDetails are rebuilt field by field, and startLatitude and startLongitude map
 * to startingLatitude and startingLongitude. Gson's ISO8601Utils.format(Date) writes UTC with no
 * milliseconds, so Date(0) gives "1970-01-01T00:00:00Z" and sub-second precision is dropped.
 */
internal fun Manifest.toPersistable() = PersistableManifest(
    locations = locations,
    attitudes = attitudes,
    accelerations = accelerations,
    orientations = orientations,
    decibels = decibels,
    interiorImages = interiorImages,
    exteriorImages = exteriorImages,
    audio = audio,
    interiorVideos = interiorVideos,
    exteriorVideos = exteriorVideos,
    powertrainEvents = powertrainEvents,
    metadata = Metadata(
        sdkVersion = metadata.sdkVersion,
        manifestVersion = metadata.manifestVersion
    ),
    driveDetails = DriveDetails(
        surrogateId = driveDetails.surrogateId,
        platform = driveDetails.platform,
        flavor = driveDetails.flavor,
        osVersion = driveDetails.osVersion,
        appVersion = driveDetails.appVersion,
        buildNumber = driveDetails.buildNumber,
        deviceIdentifier = driveDetails.deviceIdentifier,
        phoneModel = driveDetails.phoneModel,
        startDateIso8601 = ISO8601Utils.format(driveDetails.startDateTimestamp),
        endDateIso8601 = ISO8601Utils.format(driveDetails.endDateTimestamp),
        startingLatitude = driveDetails.startLatitude,
        startingLongitude = driveDetails.startLongitude
    ),
    barometerReadings = barometerReadings,
    configurationDetail = configurationDetail
)
