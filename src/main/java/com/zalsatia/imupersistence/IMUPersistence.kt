/*
 * Builds three Persisting instances, one each for lists of acceleration, orientation and attitude
 * records, by pairing FileStoring.flatFileZipped with JSON formatting. The three factories differ
 * only in element type and in which folder constant they use. Each batch is placed under
 * rootFolder, then the surrogate's value, then the kind's folder, and is named from the timestamps
 * of the list's first and last elements.
 */
package com.zalsatia.imupersistence

import com.zalsatia.datapersistenceclient.FileStoring
import com.zalsatia.datapersistenceclient.flatFileZipped
import com.zalsatia.datapersistenceclient.Formatting
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.json
import com.zalsatia.filecompressionclient.FileCompressionClient
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.imupersistence.model.PersistableAcceleration
import com.zalsatia.imupersistence.model.PersistableAttitude
import com.zalsatia.imupersistence.model.PersistableOrientation
import java.io.File

/**
 * Folder example: rootFolder /data and surrogate value abc give /data/abc/accelerations. For a
 * batch whose first timestamp.time is 1000 and last is 2500, the name is 1000-2500.json. The name
 * uses list order, not the minimum and maximum, so an unsorted list yields an unsorted range. An
 * empty list fails require with IllegalArgumentException before any name is built.
 */
fun Persisting.Companion.accelerationPersistence(
    rootFolder: File,
    fileManagerClient: FileManagerClient,
    fileCompressionClient: FileCompressionClient,
) =
    Persisting<List<PersistableAcceleration>, String>(
        FileStoring.flatFileZipped(
            folder = { surrogate -> rootFolder.resolve(surrogate.value).resolve(ACCELERATIONS_FOLDER_NAME) },
            fileName = { fact ->
                require(fact.isNotEmpty())
                "${fact.first().timestamp.time}-${fact.last().timestamp.time}.$BATCH_FILE_EXTENSION"
            },
            fileManagerClient = fileManagerClient,
            fileCompressionClient = fileCompressionClient,
        ),
        Formatting.json(),
    )

/**
 * Same naming and empty-list rule as accelerationPersistence, but batches go into the orientations
 * folder under the surrogate's folder.
 */
fun Persisting.Companion.orientationPersistence(
    rootFolder: File,
    fileManagerClient: FileManagerClient,
    fileCompressionClient: FileCompressionClient,
) =
    Persisting<List<PersistableOrientation>, String>(
        FileStoring.flatFileZipped(
            folder = { surrogate -> rootFolder.resolve(surrogate.value).resolve(ORIENTATIONS_FOLDER_NAME) },
            fileName = { fact ->
                require(fact.isNotEmpty())
                "${fact.first().timestamp.time}-${fact.last().timestamp.time}.$BATCH_FILE_EXTENSION"
            },
            fileManagerClient = fileManagerClient,
            fileCompressionClient = fileCompressionClient,
        ),
        Formatting.json(),
    )

/**
 * Same naming and empty-list rule as accelerationPersistence, but batches go into the attitudes
 * folder under the surrogate's folder.
 */
fun Persisting.Companion.attitudePersistence(
    rootFolder: File,
    fileManagerClient: FileManagerClient,
    fileCompressionClient: FileCompressionClient,
) =
    Persisting<List<PersistableAttitude>, String>(
        FileStoring.flatFileZipped(
            folder = { surrogate -> rootFolder.resolve(surrogate.value).resolve(ATTITUDES_FOLDER_NAME) },
            fileName = { fact ->
                require(fact.isNotEmpty())
                "${fact.first().timestamp.time}-${fact.last().timestamp.time}.$BATCH_FILE_EXTENSION"
            },
            fileManagerClient = fileManagerClient,
            fileCompressionClient = fileCompressionClient,
        ),
        Formatting.json(),
    )
