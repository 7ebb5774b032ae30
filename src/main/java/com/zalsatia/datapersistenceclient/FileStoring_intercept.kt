package com.zalsatia.datapersistenceclient

import com.zalsatia.datapersistenceclient.util.identity

/**
 * Easily prepend more "behavior", sort of like an interceptor, to a [FileStoring].
 * Let's take save and load for an example but filesFrom is handled similarly.
 *
 * ```
 * val startingFileStoring: FileStoring<Int, Byte> = FileStoring(
 *      save = { byte, file ->
 *          file.writeBytes(byteArrayOf(byte))
 *          file
 *      },
 *      load = { file: File -> file.readBytes().first() }
 * )
 * val newInt = startingFileStoring.intercept(standardIntToByte)
 * //Save Int to file with newInt.save
 * //Load Int from file with newInt.load
 * ```
 *
 * @param continuation A function whose output is passed into inner [FileStoring]'s save function
 */
fun <Value, Format> FileStoring<Value, Format>.intercept(
    continuation: (Format) -> Format
): FileStoring<Value, Format> = pullback({ continuation(it) }, ::identity)
