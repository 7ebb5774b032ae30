/*
 * Shared names for IMU batch storage: per-kind folder names, the file extension, and message text
 * for folder and file-name checks.
 */
package com.zalsatia.imupersistence

/**
 * Describes the names built by the persistence factories, for example 1000-2500.json.
 */
internal const val BATCH_FILE_NAME_FORMAT = "<start-timestamp-milliseconds>-<end-timestamp-milliseconds>.json"

internal const val ACCELERATIONS_FOLDER_NAME = "accelerations"

internal const val ORIENTATIONS_FOLDER_NAME = "orientations"

internal const val ATTITUDES_FOLDER_NAME = "attitudes"

internal const val NO_PARENT_FOLDER_MESSAGE = "No parent folder detected."

internal const val EXPECTED_ACCELERATIONS_FOLDER_MESSAGE = "Expected accelerations parent folder."

internal const val BATCH_FILE_EXTENSION = "json"

/**
 * Puts the expected name pattern and the actual name into one message.
 */
internal fun getExpectedFormatMessage(actual: String) =
    "Expected  $BATCH_FILE_NAME_FORMAT got: $actual"
