/*
 * Builds a FileStoring for text that passes writes, reads, listing, deletion and renames to
 * fileManagerClient and checks existence on java.io.File.
 */
package com.zalsatia.datapersistenceclient

import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.types.DriveSurrogateId
import java.io.File
import java.io.FileNotFoundException

fun <Value> FileStoring.Companion.flatFile(
    folder: (DriveSurrogateId) -> File,
    fileName: (Value) -> String,
    fileManagerClient: FileManagerClient
) = FileStoring<Value, String>(
    folder = folder,
    fileName = fileName,
    save = { text, file -> fileManagerClient.writeTextToFile(text, file);file },
    load = { try {
        // A missing file loads as an empty string rather than throwing, so callers see no
        // difference between an absent file and empty content.
        fileManagerClient.readTextFrom(it)
    } catch (fe: FileNotFoundException) {
        ""
    } },
    filesFrom = { fileManagerClient.getFilesFrom(it) },
    deleteFilesFrom =  { fileManagerClient.delete(fileManagerClient.getFilesFrom(it)) },
    exists = { it.exists() },
    renameFile = { file, newName -> fileManagerClient.renameFile(file, newName) }
)
