package com.zalsatia.datapersistenceclient

import com.zalsatia.filecompressionclient.FileCompressionClient
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.types.DriveSurrogateId
import java.io.File

/** Creates a [FileStoring] that stores a [List<File>] as a single zipped [File].
  */
public fun FileStoring.Companion.zipped(
  folder: (DriveSurrogateId) -> File,
  fileName: (List<File>) -> String,
  fileManagerClient: FileManagerClient,
  fileCompressionClient: FileCompressionClient
): FileStoring<List<File>, File> = FileStoring(
    folder = folder,
    fileName = fileName,
    save = { source, target ->
      val directory = source.listFiles()?.first(File::isDirectory)
      require(directory != null)

      val zipped = fileCompressionClient.zipDirectory(directory, target)

      fileManagerClient.delete(listOf(directory))

      zipped
    },
    load = { it },
    filesFrom = { fileManagerClient.getFilesFrom(it) },
    deleteFilesFrom = { fileManagerClient.delete(fileManagerClient.getFilesFrom(it)) },
    exists = File::exists,
    renameFile = { file, name -> fileManagerClient.renameFile(file, name) }
)
