/*
 * Builds a Persisting for PersistableManifest values stored as JSON in a flat file per drive
 * surrogate id. Each drive's folder sits under the same rootFolder layout the diff persistence
 * uses. The two files are told apart only by name. Serialization and parsing share one JsonParser.
 */
package com.zalsatia.manifestpersistence

import com.google.gson.reflect.TypeToken
import com.zalsatia.datapersistenceclient.FileStoring
import com.zalsatia.datapersistenceclient.Formatting
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.flatFile
import com.zalsatia.datapersistenceclient.util.JsonParser
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.manifestpersistence.model.PersistableManifest
import java.io.File

/**
 * The fileName lambda returns the constant whatever id it gets, so "d1" resolves to
 * rootFolder/d1/manifest.json and each drive holds one manifest path.
 */
fun Persisting.Companion.manifestPersistence(
  rootFolder: File,
  fileManagerClient: FileManagerClient
): Persisting<PersistableManifest, String> = Persisting(
  fileStoring = FileStoring.flatFile(
    folder = { driveSurrogateId -> rootFolder.resolve(driveSurrogateId.value) },
    fileName = { Config.MANIFEST_FILE_NAME },
    fileManagerClient = fileManagerClient
  ),
  formatting = JsonParser<PersistableManifest>().let { jsonParser ->
    Formatting(
      toFormat = { jsonParser.toJson(it) },
      // TypeToken keeps the generic type for Gson
      fromFormat = { jsonParser.fromJson(it, object : TypeToken<PersistableManifest>() {}.type) }
    )
  }
)
