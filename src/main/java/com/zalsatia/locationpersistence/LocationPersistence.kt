/*
 * Builds a Persisting store for location batches, writing each batch as JSON into a flat file
 * under rootFolder/<drive id>/locations. FileStoring.flatFile, with the given FileManagerClient,
 * handles folders and file names, while Formatting converts a list to and from JSON text.
 */
package com.zalsatia.locationpersistence

import com.google.gson.reflect.TypeToken
import com.zalsatia.datapersistenceclient.FileStoring
import com.zalsatia.datapersistenceclient.Formatting
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.flatFile
import com.zalsatia.datapersistenceclient.util.JsonParser
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.locationpersistence.model.PersistableLocation
import com.zalsatia.types.DriveSurrogateId
import java.io.File

private fun locationPersistenceFactFolder(driveIdStr: String, rootFolder: File) =
    rootFolder.resolve(driveIdStr).resolve(LOCATIONS_FOLDER_NAME)

internal fun Persisting.Companion.locationPersistence(
    rootFolder: File,
    fileManagerClient: FileManagerClient
): Persisting<List<PersistableLocation>, String> {
    val storing = FileStoring.flatFile(
        { driveSurrogateId: DriveSurrogateId -> locationPersistenceFactFolder(driveSurrogateId.value, rootFolder) },
        { locations: List<PersistableLocation> ->
            // Batch file name: <first timestamp>-<last timestamp>.json
            require(locations.isNotEmpty())
            "${locations.first().timestamp.time}-${locations.last().timestamp.time}.${LOCATION_BATCH_FILE_EXTENSION}"
        },
        fileManagerClient
    )

    val parser = JsonParser<List<PersistableLocation>>()
    val formatting = Formatting<List<PersistableLocation>, String>(
        { parser.toJson(it) },
        { parser.fromJson(it, object : TypeToken<List<PersistableLocation>>() {}.type) }
    )
    return Persisting(storing, formatting)
}
