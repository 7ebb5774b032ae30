/*
 * Holds the drive data service's settings as lambdas, so each value is read anew on every call
 * rather than fixed when the policy is built.
 */
package com.zalsatia.drivedatapolicy

import java.io.File

class DriveDataServicePolicy(
    var rootFolder: () -> File,
    var locationPersistenceBatchSize: () -> Int,
    var accelerationPersistenceBatchSize: () -> Int,
    var orientationPersistenceBatchSize: () -> Int,
    var attitudePersistenceBatchSize: () -> Int,
    var interiorVideoSamplePersistenceBatchSize: () -> Int,
    var exteriorVideoSamplePersistenceBatchSize: () -> Int,
    var powerTrainPersistenceBatchSize: () -> Int,
    var percentOfInDriveDataToUpload: () -> Int,
    var manifestSyncLimit: () -> Int,
    var syncRepeatIntervalMs: () -> Long,
    var canUploadInDrive: () -> Boolean
) {
    /**
     * The empty companion lets factory extensions such as live attach to the type.
     */
    companion object;
}
