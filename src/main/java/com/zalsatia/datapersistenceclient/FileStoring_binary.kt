/*
 * Builds a FileStoring for raw byte arrays; every file operation goes through fileManagerClient,
 * except exists, which asks java.io.File directly.
 */
package com.zalsatia.datapersistenceclient

import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.types.DriveSurrogateId
import java.io.File

/**
 * save hands back the file it wrote to, and deleteFilesFrom lists a folder's files and then
 * deletes that list.
 */
fun <Value> FileStoring.Companion.binary(
    folder: (DriveSurrogateId) -> File,
    fileName: (Value) -> String,
    fileManagerClient: FileManagerClient
) = FileStoring<Value, ByteArray>(folder, fileName, { bytes, file -> fileManagerClient.writeBytesToFile(bytes, file);file }, { fileManagerClient.readBytesFrom(it) }, { fileManagerClient.getFilesFrom(it) }, { fileManagerClient.delete(fileManagerClient.getFilesFrom(it)) }, { it.exists() }, { file, newName -> fileManagerClient.renameFile(file, newName) })
