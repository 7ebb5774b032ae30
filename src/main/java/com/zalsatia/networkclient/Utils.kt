/*
 * Reads a whole stream as text and joins its lines with the line breaks dropped.
 */
package com.zalsatia.networkclient

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

fun getResponseFrom(inputStream: InputStream): String {
    val buffer = StringBuffer()
    val readerI = BufferedReader(InputStreamReader(inputStream))
    var line: String?
    while (readerI.readLine().also { line = it } != null) {
        buffer.append(line)
    }
    // Closing the reader also closes the passed inputStream.
    readerI.close()
    return buffer.toString()
}
