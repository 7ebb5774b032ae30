/*
 * Builds a FileStoring whose operations do nothing: save hands back the given file, load yields an
 * empty string, and exists always reports true.
 */
package com.zalsatia.datapersistenceclient

import java.io.File

/**
 * No op [FileStoring]
 * Good for fakes perhaps?
 */
fun <Value> FileStoring.Companion.noop(): FileStoring<Value, String> {
    // Listings are empty and deletes and renames are discarded, so none of these lambdas touches
    // the file system.
    return FileStoring<Value, String>(
        folder = { File("") },
        fileName = { "" },
        save = { _, file -> file },
        load = { "" },
        filesFrom = { listOf() },
        deleteFilesFrom = {},
        exists = { true },
        renameFile = { _, _ -> }
    )
}
