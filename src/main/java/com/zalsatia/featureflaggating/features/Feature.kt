/*
 * Enumerates the Feature values passed to every FeatureFlagGatingClient getter, each carrying a
 * fixed string key in featureName.
 */
package com.zalsatia.featureflaggating.features

/**
 * featureName is the only per-constant data, and keys are independent of constant names. Renaming
 * a constant keeps its key, and changing a key leaves Kotlin call sites untouched.
 */
enum class Feature(val featureName: String) {
    /**
     * Constants carry no value type. Which getter reads a feature, and with what default, is
     * decided at each call site.
     */
    HEARTBEAT_PERIOD_IN_SECONDS("androidHeartbeatPeriod"),
    IDLE_TIME_TO_STOP_DRIVE_IN_MINUTES("androidIdleTimeToStopDriveInMinutes"),
    DEBUG_MODE("androidDebugMode"),
    FORCE_UPDATE("androidForceUpdate"),
    LEARN_MORE_ABOUT_DRIVER_PREMIUM_LINK("androidLearnMoreAboutDriverPremiumLink"),
    PERK_TAB_ENABLED("androidPerkTabEnabled"),
    ROADSIDE_COOLDOWN_HOURS("roadsideCooldownHours"),
    SHOW_ECOPERK("androidShowEcoPerk"),
    MANIFEST_SYNC_LIMIT("androidManifestSyncLimit"),
    LOCATIONS_PERSISTENCE_MEMORY_CHUNK_SIZE("androidLocationsPersistenceMemoryChunkSize"),
    ACCELERATION_PERSISTENCE_MEMORY_CHUNK_SIZE("androidAccelerationPersistenceMemoryChunkSize"),
    ORIENTATION_PERSISTENCE_MEMORY_CHUNK_SIZE("androidOrientationPersistenceMemoryChunkSize"),
    ATTITUDE_PERSISTENCE_MEMORY_CHUNK_SIZE("androidAttitudePersistenceMemoryChunkSize"),
    INTERIOR_VIDEOSAMPLE_ZIP_CHUNK_SIZE("androidInteriorVideoSampleZipChunkSize"),
    EXTERIOR_VIDEOSAMPLE_ZIP_CHUNK_SIZE("androidExteriorVideoSampleZipChunkSize"),
    PERCENT_OF_IN_DRIVE_DATA_TO_UPLOAD("androidPercentOfInDriveDataToUpload"),
    IDLE_SYNC_INTERVAL_SECONDS("androidIdleSyncIntervalSeconds"),
    POCKET_DRIVES_HIGHER_FREQUENCY_UPDATES("androidPocketDrivesHigherFrequencyUpdates"),
    MAX_PARALLEL_UPLOADS_PER_TASK("androidMaxParallelUploadsPerTask"),
    SHOULD_SHOW_EMERGENCY_BUTTON_IN_HOME_SCREEN("androidShouldShowEmergencyButtonInHomeScreen"),
    POWERTRAIN_PERSISTENCE_MEMORY_CHUNK_SIZE("androidPowerTrainPersistenceMemoryChunkSize"),
    SHOULD_SHOW_INSURANCE_BANNER("androidShouldShowInsuranceBanner"),
    FORCE_HD_UPLOAD_OVER_CELLULAR("iosForceHdUploadOverCellularSetting"),
    SHOULD_ENABLE_AUTO_START_VIDEO("androidEnableAutoStartVideoDrive"),
    SHOULD_ENABLE_AUTO_END_VIDEO("androidEnableAutoEndVideoDrive"),
    ENABLE_VIDEO_SAMPLE_COLLECTION("androidEnableVideoSampleCollection"),
    NUM_OF_EVENTS_TO_COLLECT_TO_END_DRIVE("androidNumOfEventsToCollectToEndDrive"),
    POCKET_DRIVE_HIGH_FREQUENCY_MODE("androidEnableHighFrequencyPocketDrive"),
    DAYS_TO_AUTO_DELETE_DRIVES("androidDaysToAutoDeleteDrives"),
    /**
     * The trailing comma is legal because no enum body follows, so a new feature can be added as
     * one more line.
     */
    SECONDS_BETWEEN_SHOWING_DRIVER_PREMIUM_PAYWALL("androidSecondsBetweenShowingDriverPremiumPaywall"),
}
