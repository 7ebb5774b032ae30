/*
 * Holds the three compression operations as replaceable suspend function properties, and the empty
 * companion lets extension factories such as live() build instances.
 */
package com.zalsatia.filecompressionclient

import java.io.File

class FileCompressionClient(
    var zip: suspend (sourceFile: File) -> File,
    var zipDirectory: suspend (source: File, zipFile: File) -> File,
    var unzip: suspend (source: File, destination: File) -> Unit,
) {
    companion object
}
