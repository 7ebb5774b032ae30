/*
 * Builds a sibling .zip path and checks for a lowercase zip extension, case-sensitively.
 */
package com.zalsatia.filecompressionclient.extensions

import java.io.File

fun File.withZipExtension(): File = File(parent, "$nameWithoutExtension.zip")
fun File.isZipExtension(): Boolean = extension == "zip"
