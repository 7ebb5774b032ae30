package com.zalsatia.drivedataservice.extensions

import com.google.gson.internal.bind.util.ISO8601Utils
import com.zalsatia.manifestgenerator.model.Manifest
import com.zalsatia.manifestpersistence.model.DriveDetails
import com.zalsatia.manifestpersistence.model.Metadata
import com.zalsatia.manifestpersistence.model.PersistableManifest

/**
 * Metadata and DriveDetails are rebuilt field by field, with the dates as ISO-8601 text. Gson's
 * ISO8601Utils.format(Date) writes UTC with no milliseconds, so Date(0) gives
 * "1970-01-01T00:00:00Z" and sub-second precision is dropped.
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
        startDateTimestamp = ISO8601Utils.format(driveDetails.startDateTimestamp),
        endDateTimestamp = ISO8601Utils.format(driveDetails.endDateTimestamp),
        startLatitude = driveDetails.startLatitude,
        startLongitude = driveDetails.startLongitude
    ),
    barometerReadings = barometerReadings,
    configurationDetail = configurationDetail
)
