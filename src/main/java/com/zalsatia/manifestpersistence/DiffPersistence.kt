/*
 * Builds a Persisting for PersistableDiff values that keeps each one as JSON text in a flat file.
 * Storage and formatting are set up independently. The file location comes from the drive
 * surrogate id. Text conversion runs through one JsonParser captured by both lambdas.
 */
package com.zalsatia.manifestpersistence

import com.google.gson.reflect.TypeToken
import com.zalsatia.datapersistenceclient.FileStoring
import com.zalsatia.datapersistenceclient.Formatting
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.flatFile
import com.zalsatia.datapersistenceclient.util.JsonParser
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.manifestpersistence.model.PersistableDiff
import java.io.File

/**
 * The folder is rootFolder resolved against the id's value, and the file name ignores its
 * argument. So an id whose value is "d1" always maps to rootFolder/d1/manifest.diff.json, one diff
 * path per drive.
 */
fun Persisting.Companion.diffPersistence(
  rootFolder: File,
  fileManagerClient: FileManagerClient
): Persisting<PersistableDiff, String> = Persisting(
  fileStoring = FileStoring.flatFile(
    folder = { driveSurrogateId -> rootFolder.resolve(driveSurrogateId.value) },
    fileName = { Config.DIFF_FILE_NAME },
    fileManagerClient = fileManagerClient
  ),
  formatting = JsonParser<PersistableDiff>().let { jsonParser ->
    Formatting(
      toFormat = { jsonParser.toJson(it) },
      // TypeToken keeps the generic type for Gson
      fromFormat = { jsonParser.fromJson(it, object : TypeToken<PersistableDiff>() {}.type) }
    )
  }
)
