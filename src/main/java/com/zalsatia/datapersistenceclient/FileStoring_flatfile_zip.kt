package com.zalsatia.datapersistenceclient

import com.zalsatia.filecompressionclient.FileCompressionClient
import com.zalsatia.filecompressionclient.extensions.isZipExtension
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.types.DriveSurrogateId
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID

/**
 * A [FileStoring] that:
 * * Saves data to file
 * * Filename is dynamic based on the [Value] passed in
 * * File contents is compressed via [FileCompressionClient]
 *
 * [Value] is the type of data the interpreter saves and loads
 */
fun <Value> FileStoring.Companion.flatFileZipped(folder: (tripKey: DriveSurrogateId) -> File,
                                                fileName: (Value) -> String,
                                                fileManagerClient: FileManagerClient,
                                                fileCompressionClient: FileCompressionClient
): FileStoring<Value, String> =
    flatFile(
        folder = folder,
        fileName = fileName,
        fileManagerClient = fileManagerClient
    ).apply {
        // The plain text file is written first, then zipped and deleted, so only the archive stays
        // on disk and the zip file is returned instead of the text file.
        save = { content: String, file: File ->
            fileManagerClient.writeTextToFile(content, file)
            val zippedFile = fileCompressionClient.zip(file)
            fileManagerClient.delete(listOf(file))
            zippedFile
        }
        // Only zip archives are listed, which keeps plain files in the folder away from load.
        filesFrom = { folder: File ->
            fileManagerClient.getFilesFrom(folder)
                .filter { it.isZipExtension() } // Just get zip files in this folder
        }
        // An archive without a parent folder, or a FileNotFoundException, yields an empty string
        // instead of an error.
        load = { zipFile: File ->
            zipFile.parentFile?.let { zipFileParent ->
                try {
                    val unzippedDir = zipFileParent.resolve("unzipDir-${UUID.randomUUID()}")
                    fileCompressionClient.unzip(zipFile, unzippedDir)
                    // Save zips a single text file, so the first regular file found is taken as
                    // the content.
                    val singleChildFile = unzippedDir.walkTopDown().first { it.isFile }
                    val contents = fileManagerClient.readTextFrom(singleChildFile)
                    unzippedDir.deleteRecursively()
                    contents
                } catch (e: FileNotFoundException) {
                    ""
                }
            } ?: ""
        }
    }
