/*
 * Records the settings that a drive sync began with, so they appear in the event's text.
 */
package com.zalsatia.drivedataservice.events

import com.zalsatia.drivedataservice.extensions.camelToSpaces

/**
 * The text is the spaced class name followed by one name: value pair per field, in constructor
 * order, each pair ending in a semicolon; for example, a manifestSyncLimit of 50 appears as
 * "manifestSyncLimit: 50;". Pairs are separated by single spaces, and the last pair has no
 * trailing space. No field is range-checked, so zero or negative values go straight into the text.
 */
data class DrivesSyncStarted(
    val manifestSyncLimit: Int,
    val percentOfInDriveDataToUpload: Int,
    val locationPersistenceBatchSize: Int,
    val accelerationPersistenceBatchSize: Int,
    val orientationPersistenceBatchSize: Int,
    val attitudePersistenceBatchSize: Int,
    val interiorVideoSamplePersistenceBatchSize: Int,
    val exteriorVideoSamplePersistenceBatchSize: Int,
    val powerTrainPersistenceBatchSize: Int
) : Event(
    "DrivesSyncStarted".camelToSpaces() + "; " +
            "manifestSyncLimit: ${manifestSyncLimit}; " +
            "percentOfInDriveDataToUpload: ${percentOfInDriveDataToUpload}; " +
            "locationPersistenceBatchSize: ${locationPersistenceBatchSize}; " +
            "accelerationPersistenceBatchSize: ${accelerationPersistenceBatchSize}; " +
            "orientationPersistenceBatchSize: ${orientationPersistenceBatchSize}; " +
            "attitudePersistenceBatchSize: ${attitudePersistenceBatchSize}; " +
            "interiorVideoSamplePersistenceBatchSize: ${interiorVideoSamplePersistenceBatchSize}; " +
            "exteriorVideoSamplePersistenceBatchSize: ${exteriorVideoSamplePersistenceBatchSize}; " +
            "powerTrainPersistenceBatchSize: ${powerTrainPersistenceBatchSize};"
)
