/*
 * Bundles file storage as replaceable function properties: a folder per drive, a file name per
 * value, and suspend save, load, list, delete and rename operations over a stored format.
 */
package com.zalsatia.datapersistenceclient

import com.zalsatia.types.DriveSurrogateId
import java.io.File

class FileStoring<Value, Format>(
    var folder: (driveSurrogateId: DriveSurrogateId) -> File,
    var fileName: (value: Value) -> String,
    var save: suspend (format: Format, file: File) -> File,
    var load: suspend (file: File) -> Format,
    var filesFrom: suspend (folder: File) -> List<File>,
    var deleteFilesFrom: suspend (folder: File) -> Unit,
    var exists: (File) -> Boolean,
    var renameFile: suspend (file: File, newName: String) -> Unit
) {
    /**
     * Empty companion lets factories such as avif attach as extension functions.
     */
    companion object
}
