package com.zalsatia.backgroundtaskclient.tasks.requests

/**
 * Optional label on a TaskRequest, kept apart from taskTag. Requests from the reified factory
 * share a tag per task class but can carry different types. Null means no type is given.
 */
enum class TaskType {
    /**
     * Log drive started
     */
    LOG_START,

    /**
     * Log drive end
     */
    LOG_END,

    /**
     * Removes the invalid drives from database
     */
    REMOVE_INVALID_DRIVES,

    /**
     * Removes the drive when expired
     */
    REMOVE_DRIVES,

    /**
     * Generates HLS
     */
    MANIFEST_HLS_GENERATION,

    /**
     * Generates the driver manifest
     */
    MANIFEST_GENERATION,

    /**
     * Uploads the driver manifest
     */
    MANIFEST_UPLOAD,

    /**
     * Refreshes the driver manifest
     */
    MANIFEST_DIFF_REFRESH,

    /**
     * Sets the manifest as synced
     */
    MANIFEST_SET_SYNCED,

    /**
     * Uploads the locations
     */
    UPLOAD_LOCATIONS,

    /**
     * Uploads the imus
     */
    UPLOAD_IMUS,

    /**
     * Uploads the powertrain events
     */
    UPLOAD_POWERTRAIN_EVENTS,

    /**
     * Uploads the video samples
     */
    UPLOAD_VIDEO_SAMPLES,

    /**
     * Uploads the video files
     */
    UPLOAD_VIDEO,

    /**
     * Removes the outdated files
     */
    FINAL_CLEAN,

    /**
     * Local recording container,
     * use when canceling the recording by canceling task id
     */
    RECORDING_DRIVE,
}
