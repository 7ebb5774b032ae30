/*
 * Wraps a stored batch file path, checking on construction that its parent folder is named by
 * LOCATIONS_FOLDER_NAME, and reads the start and end times encoded in its name. The timestamps are
 * parsed lazily, so a badly named file fails only when one is first read. Two batch files compare
 * by start time.
 */
package com.zalsatia.locationpersistence.model

import com.zalsatia.locationpersistence.EXPECTED_LOCATION_FOLDER_MESSAGE
import com.zalsatia.locationpersistence.LOCATIONS_FOLDER_NAME
import com.zalsatia.locationpersistence.LOCATION_BATCH_FILE_EXTENSION
import com.zalsatia.locationpersistence.NO_PARENT_FOLDER_MESSAGE
import java.io.File
import java.util.Date

internal data class LocationBatchFile(val filePath: String): File(filePath) {
    init {
        val parent = getParentFile()
        if (parent === null) throw LocationBatchFileException(NO_PARENT_FOLDER_MESSAGE)
        if (parent.name != LOCATIONS_FOLDER_NAME) throw LocationBatchFileException(
            EXPECTED_LOCATION_FOLDER_MESSAGE
        )
    }

    val startTimeStamp: Date by lazy {
        try {
            // For 1000-2000.json this reads 1000; a name without a dash gives an empty string, so
            // toLong fails and the catch rethrows.
            val startTimestampMillis = this.name
                .substringBefore("-", "")
                .toLong()
            Date(startTimestampMillis)
        } catch (ex: Exception) {
            throw LocationBatchFileException()
        }

    }

    val endTimeStamp: Date by lazy {
        try {
            // For 1000-2000.json this reads 2000.
            val endTimestampMillis = this.name
                .substringAfter("-", "")
                .substringBefore(".$LOCATION_BATCH_FILE_EXTENSION", "")
                .toLong()
            Date(endTimestampMillis)
        } catch (ex: Exception) {
            throw LocationBatchFileException()
        }
    }

    override fun compareTo(other: File): Int {
        return when (other) {
            is LocationBatchFile -> startTimeStamp.compareTo(other.startTimeStamp)
            else -> super.compareTo(other)
        }
    }

    companion object {
        fun from(file: File) = LocationBatchFile(file.path)
    }
}
