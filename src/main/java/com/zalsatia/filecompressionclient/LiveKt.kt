/*
 * Builds the FileCompressionClient whose operations each switch to Dispatchers.IO, so blocking
 * stream work stays off the caller's thread. zip writes one file into a new archive under a random
 * folder, zipDirectory archives a folder's direct children flat by name, and unzip streams entries
 * back out, creating folders as needed. Each lambda opens its streams in use blocks, so they close
 * when the block ends, including on exceptions.
 */
package com.zalsatia.filecompressionclient

import com.zalsatia.filecompressionclient.extensions.withZipExtension
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates a [FileCompressionClient] that runs all compression tasks on the IO dispatcher.
 * */
fun FileCompressionClient.Companion.live() = FileCompressionClient(
    zip = { sourceFile ->
        withContext(Dispatchers.IO) {
            // The archive path comes from withZipExtension, and if that file already exists,
            // FileOutputStream below truncates and overwrites it.
            val zipFile = sourceFile.withZipExtension()
            // A fresh UUID per call names the single folder inside the archive, so unzipping
            // yields <uuid>/<name> rather than the bare file name.
            val zipEntryRandomDirName = UUID.randomUUID().toString()
            BufferedInputStream(FileInputStream(sourceFile)).use { bis ->
                ZipOutputStream(FileOutputStream(zipFile)).use { zos ->
                    val zipEntry = ZipEntry("$zipEntryRandomDirName/${sourceFile.name}")
                    // The entry must be opened before copyTo writes its bytes, and copyTo streams
                    // in buffer-sized chunks, so large files are not loaded whole into memory.
                    zos.putNextEntry(zipEntry)
                    bis.copyTo(zos)
                    bis.close()
                    zos.closeEntry()
                    zos.close()
                }
            }
            zipFile
        }
    },
    zipDirectory = { sourceDir, zipFile ->
        withContext(Dispatchers.IO) {
            // listFiles returns null when sourceDir is not a directory or cannot be read, and the
            // ?. below then writes an archive with no entries; only direct children are listed,
            // with no recursion.
            val sourceFiles = sourceDir.listFiles()
            ZipOutputStream(BufferedOutputStream(zipFile.outputStream())).use { out ->
                sourceFiles?.forEach { sourceFile ->
                    // Files of one byte or less are skipped
                    if (sourceFile.length() > 1) {
                        FileInputStream(sourceFile).use { fi ->
                            BufferedInputStream(fi).use { origin ->
                                val entry = ZipEntry(sourceFile.name)
                                // Entries carry only the file name, so the archive is flat;
                                // children of one folder cannot share a name, so entry names do
                                // not collide.
                                out.putNextEntry(entry)
                                origin.copyTo(out)
                                fi.close()
                            }
                        }
                    }
                }
                out.closeEntry()
                out.close()
            }
            // Returns the zipFile the caller passed in, which now holds the archive.
            zipFile
        }
    },
    unzip = { zipFile, destinationFile ->
        withContext(Dispatchers.IO) {
            // The raw stream is closed through the ZipInputStream use block, because closing
            // ZipInputStream also closes the stream it wraps.
            val fileInput = FileInputStream(zipFile)
            ZipInputStream(fileInput).use { zis -> zis.run {
                // Canonical form resolves ".." segments and symlinks, so both paths are compared
                // on the same basis.
                val destinationPath = destinationFile.canonicalPath
                var entry = nextEntry
                while (entry != null) {
                    val entryDestination = File(destinationFile, entry.name)
                    // Reject entries that would resolve outside the destination directory
                    val entryPath = entryDestination.canonicalPath
                    // With destination /data/out, entry ../x resolves to /data/x and fails, while
                    // entry a/b gives /data/out/a/b and passes; the separator also rejects a
                    // sibling such as /data/outside.
                    if (entryPath != destinationPath && !entryPath.startsWith(destinationPath + File.separator)) {
                        throw SecurityException("Zip entry is outside of the target directory: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        entryDestination.mkdirs()
                    } else {
                        // Parent folders are made here because a file entry may arrive without a
                        // preceding directory entry.
                        entryDestination.parentFile?.mkdirs()
                        // copyTo on the ZipInputStream reads only the current entry's bytes and
                        // stops at its end.
                        FileOutputStream(entryDestination).use { output ->
                            copyTo(output)
                            output.close()
                        }
                    }
                    // closeEntry skips any unread data, and nextEntry returns null after the last
                    // entry, which ends the loop.
                    closeEntry()
                    entry = nextEntry
                }
                close()
            } }
        }
    }
)
