/*
 * Builds a FileManagerClient whose operations act directly on the local file system through
 * java.io.File and java.nio. Every operation except getCreationDate switches to Dispatchers.IO, so
 * blocking disk work runs off the caller's thread. The three write operations share the same
 * preparation: create any missing parent folders, create the file if absent, then write or append.
 * Listing, renaming and deleting work independently and share no state.
 */
package com.zalsatia.filemanagerclient

import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.util.Date
import kotlin.io.FileAlreadyExistsException
import kotlin.io.FileSystemException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Live implementation of FileManagerClient.
 */
fun FileManagerClient.Companion.live(): FileManagerClient {
    return FileManagerClient(
        readTextFrom = {
            withContext(Dispatchers.IO) {
                it.readText()
            }
        },
        readBytesFrom = {
            withContext(Dispatchers.IO) {
                it.readBytes()
            }
        },
        writeTextToFile = { content, file ->
            withContext(Dispatchers.IO) {
                // Missing parent folders are created first so that createNewFile and the write do
                // not fail for a path nested in folders that do not exist yet.
                if (file.parentFile?.exists() == false) {
                    file.parentFile?.mkdirs()
                }
                if (!file.exists()) {
                    file.createNewFile()
                }
                // writeText replaces any existing content, unlike appendTextToFile below, which
                // keeps it.
                file.writeText(content)
            }
        },
        writeBytesToFile = { content, file ->
            withContext(Dispatchers.IO) {
                if (file.parentFile?.exists() == false) {
                    file.parentFile?.mkdirs()
                }
                if (!file.exists()) {
                    file.createNewFile()
                }
                file.writeBytes(content)
            }
        },
        appendTextToFile = { content, file ->
            withContext(Dispatchers.IO) {
                if (file.parentFile?.exists() == false) {
                    file.parentFile?.mkdirs()
                }
                if (!file.exists()) {
                    file.createNewFile()
                }
                file.appendText(content)
            }
        },
        getFoldersFrom = { rootFolder ->
            withContext(Dispatchers.IO) {
                // listFiles returns null when rootFolder is missing or is not a directory, and
                // that null becomes an empty list, so callers see no difference from an empty
                // folder.
                rootFolder.listFiles { path ->
                    path.isDirectory
                }?.toList() ?: emptyList()
            }
        },
        getFilesFrom = { rootFolder ->
            withContext(Dispatchers.IO) {
                rootFolder.listFiles { path ->
                    path.isFile
                }?.toList() ?: emptyList()
            }
        },
        renameFile = { file, newName ->
            withContext(Dispatchers.IO) {
                // Only plain files may be renamed, and a folder is rejected before anything on
                // disk changes.
                if (file.isDirectory) {
                    throw IllegalArgumentException("Expected: File. Actual: Folder.")
                }
                // The new name is resolved against the file's own parent so the file stays in its
                // folder; for example, /a/b.txt with "c.txt" becomes /a/c.txt.
                val renamedFile = if (file.parentFile != null) {
                    file.parentFile!!.resolve(newName)
                } else {
                    File(newName)
                }
                // An existing target is refused up front rather than left to renameTo, whose
                // handling of an existing target depends on the platform.
                if (renamedFile.exists()) {
                    throw FileAlreadyExistsException(file = renamedFile)
                }
                // renameTo reports failure only through its Boolean result, so a false result
                // is turned into an exception here.
                if (!file.renameTo(renamedFile)) {
                    throw FileSystemException(file = file, other = renamedFile, reason = "Rename failed.")
                }
            }
        },
        delete = { files ->
            withContext(Dispatchers.IO) {
                // deleteRecursively removes folders together with everything inside them, and each
                // entry in files is handled in turn.
                files.forEach { file ->
                    file.deleteRecursively()
                }
            }
        },
        getCreationDate = {
            if (!it.exists()) {
                null
            } else {
                val attr = Files.readAttributes(it.toPath(), BasicFileAttributes::class.java)
                val createdAt = Date(attr.creationTime().toMillis())

                createdAt
            }
        }
    )
}
