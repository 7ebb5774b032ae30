/*
 * Shared names for power train batch files: extension, folder, expected file name pattern and
 * error messages.
 */
package com.zalsatia.powertrainpersistence

const val POWERTRAIN_BATCH_FILE_EXTENSION = "json"
const val POWERTRAIN_FOLDER_NAME = "powertrain"
const val POWERTRAIN_BATCH_FILE_NAME_FORMAT = "<start-timestamp-milliseconds>-<end-timestamp-milliseconds>.$POWERTRAIN_BATCH_FILE_EXTENSION"

const val NO_PARENT_FOLDER_MESSAGE = "No parent folder detected."
const val EXPECTED_POWERTRAIN_FOLDER_MESSAGE = "Expected $POWERTRAIN_FOLDER_NAME parent folder."
/**
 * Builds the error text for a name that does not match the start-end milliseconds pattern, quoting
 * the actual name.
 */
fun getExpectedFormatMessage(actual: String): String {
    return "Expected  $POWERTRAIN_BATCH_FILE_NAME_FORMAT got: $actual"
}
