/*
 * Builds the running policy: batch sizes, upload percentage, manifest limit and sync interval come
 * from feature flags with fallback defaults, the root folder from constants, and in-drive upload
 * permission from network state. Because every field is a lambda, flag changes and network
 * switches show up on the next read.
 */
package com.zalsatia.drivedatapolicy

import android.content.Context
import android.net.ConnectivityManager
import com.zalsatia.constants.Constants
import com.zalsatia.featureflaggating.FeatureFlagGatingClient
import com.zalsatia.featureflaggating.features.Feature

/**
 * Boolean or does not short-circuit, so canUploadOverCellular is invoked on every check, even on
 * an unmetered network where its answer does not change the result.
 */
fun DriveDataServicePolicy.Companion.live(context: Context, constants: Constants, featureFlagGatingClient: FeatureFlagGatingClient, canUploadOverCellular: () -> Boolean) : DriveDataServicePolicy {
    // Fetched once and captured by canUploadInDrive; the cast throws if the service comes back
    // null.
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // The flag holds seconds, so the default 900 becomes 900000 ms; multiplying by a Long makes
    // the product Long and keeps large values from overflowing Int.
    return DriveDataServicePolicy(
        rootFolder = { constants.persistence.invoke().factStoreFolder.invoke() },
        locationPersistenceBatchSize = { featureFlagGatingClient.getValueInt.invoke(Feature.LOCATIONS_PERSISTENCE_MEMORY_CHUNK_SIZE, 5) },
        accelerationPersistenceBatchSize = { featureFlagGatingClient.getValueInt.invoke(Feature.ACCELERATION_PERSISTENCE_MEMORY_CHUNK_SIZE, 1500) },
        orientationPersistenceBatchSize = { featureFlagGatingClient.getValueInt.invoke(Feature.ORIENTATION_PERSISTENCE_MEMORY_CHUNK_SIZE, 1500) },
        attitudePersistenceBatchSize = { featureFlagGatingClient.getValueInt.invoke(Feature.ATTITUDE_PERSISTENCE_MEMORY_CHUNK_SIZE, 1500) },
        interiorVideoSamplePersistenceBatchSize = { featureFlagGatingClient.getValueInt.invoke(Feature.INTERIOR_VIDEOSAMPLE_ZIP_CHUNK_SIZE, 30) },
        exteriorVideoSamplePersistenceBatchSize = { featureFlagGatingClient.getValueInt.invoke(Feature.EXTERIOR_VIDEOSAMPLE_ZIP_CHUNK_SIZE, 30) },
        powerTrainPersistenceBatchSize = { featureFlagGatingClient.getValueInt.invoke(Feature.POWERTRAIN_PERSISTENCE_MEMORY_CHUNK_SIZE, 30) },
        percentOfInDriveDataToUpload = { featureFlagGatingClient.getValueInt.invoke(Feature.PERCENT_OF_IN_DRIVE_DATA_TO_UPLOAD, 0) },
        manifestSyncLimit = { featureFlagGatingClient.getValueInt.invoke(Feature.MANIFEST_SYNC_LIMIT, 1) },
        syncRepeatIntervalMs = { featureFlagGatingClient.getValueInt.invoke(Feature.IDLE_SYNC_INTERVAL_SECONDS, 900) * 1000.toLong() },
        canUploadInDrive = {
            !connectivityManager.isActiveNetworkMetered or canUploadOverCellular.invoke()
        }
    )

}
