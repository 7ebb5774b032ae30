/*
 * Groups file operations as replaceable function properties. Callers get behaviour injected, and
 * because each property is a var, a test can swap out one operation and keep the rest. All of them
 * suspend except getCreationDate, which may return null.
 */
package com.zalsatia.filemanagerclient

import java.io.File
import java.util.Date

class FileManagerClient(
    var readTextFrom: suspend (File) -> String,
    var readBytesFrom: suspend (File) -> ByteArray,
    var writeTextToFile: suspend (String, File) -> Unit,
    var writeBytesToFile: suspend (ByteArray, File) -> Unit,
    var appendTextToFile: suspend (String, File) -> Unit,
    var getFoldersFrom: suspend (File) -> List<File>,
    var getFilesFrom: suspend (File) -> List<File>,
    var renameFile: suspend (File, String) -> Unit,
    var delete: suspend (List<File>) -> Unit,
    var getCreationDate: (File) -> Date?
) {
    /**
     * The empty companion gives factory extensions such as throwing() a place to attach to the
     * type.
     */
    companion object
}
