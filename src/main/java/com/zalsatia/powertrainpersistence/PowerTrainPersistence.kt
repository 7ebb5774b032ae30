/*
 * Builds a persister that saves batches of gear changes as JSON files in one folder per drive. A
 * flat-file storer picks the folder and file name, a formatter converts batches to and from JSON
 * text, and both are joined into one Persisting value.
 */
package com.zalsatia.powertrainpersistence

import com.google.gson.reflect.TypeToken
import com.zalsatia.datapersistenceclient.FileStoring
import com.zalsatia.datapersistenceclient.Formatting
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.flatFile
import com.zalsatia.datapersistenceclient.util.JsonParser
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.powertrainpersistence.model.PersistableGearChange
import com.zalsatia.types.DriveSurrogateId
import java.io.File

fun Persisting.Companion.powerTrainPersistence(
    rootFolder: File,
    fileManagerClient: FileManagerClient,
): Persisting<List<PersistableGearChange>, String> {
    // Resolves rootFolder/<drive id>/powertrain.
    fun factFolder(driveSurrogateId: String): File {
        return rootFolder.resolve(driveSurrogateId).resolve(POWERTRAIN_FOLDER_NAME)
    }

    // File names come from the first and last list entries' millisecond timestamps, e.g.
    // 1000-5000.json; an empty batch fails require.
    val fileStoring = FileStoring.flatFile(
        { driveSurrogateId: DriveSurrogateId -> factFolder(driveSurrogateId.value) },
        { powerTrainEvents: List<PersistableGearChange> ->
            require(powerTrainEvents.isNotEmpty())
            "${powerTrainEvents.first().timestamp.time}-${powerTrainEvents.last().timestamp.time}.json"
        },
        fileManagerClient = fileManagerClient,
    )

    // Gear changes are stored as a JSON list
    val jsonParser = JsonParser<List<PersistableGearChange>>()
    // The anonymous TypeToken keeps the full list element type, which erasure would drop at
    // runtime.
    val formatting = Formatting<List<PersistableGearChange>, String>(
        { jsonParser.toJson(it) },
        { jsonParser.fromJson(it, object : TypeToken<List<PersistableGearChange>>() {}.type) },
    )

    return Persisting(fileStoring, formatting)
}
