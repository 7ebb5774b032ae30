/*
 * Shared names and error texts for location batch storage; the folder name and extension here must
 * match what the writer produces and what LocationBatchFile checks.
 */
package com.zalsatia.locationpersistence

internal const val NO_PARENT_FOLDER_MESSAGE = "No parent folder detected."

internal const val EXPECTED_LOCATION_FOLDER_MESSAGE = "Expected locations parent folder."

internal const val LOCATIONS_FOLDER_NAME = "locations"

internal const val LOCATION_BATCH_FILE_NAME_FORMAT = "<start-timestamp-milliseconds>-<end-timestamp-milliseconds>.json"

internal fun getExpectedFormatMessage(actual: String) =
    "Expected  $LOCATION_BATCH_FILE_NAME_FORMAT got: $actual"

internal const val LOCATION_BATCH_FILE_EXTENSION = "json"
