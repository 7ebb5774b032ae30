/*
 * Groups a list of files by moving them into a new directory named after the first file and
 * created beside it.
 */
package com.zalsatia.datapersistenceclient

import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardCopyOption

/**
 * For /tmp/a.txt and /tmp/b.txt, toFormat creates /tmp/a/, moves both files in, replacing name
 * clashes, and returns /tmp; an empty list or a first file without a parent throws.
 */
@Suppress("UNUSED_VARIABLE", "UNUSED")
fun Formatting.Companion.zipped() =
    Formatting<List<File>, File>(toFormat = { listFiles: List<File> ->
        val folderPath = """${(listFiles.first().parent?:"").also{ require(it.isNotBlank()) }}/${listFiles.first().nameWithoutExtension}/"""
        Files.createDirectory(Paths.get(folderPath))
        listFiles.forEach { Files.move(Paths.get(it.path), Paths.get("$folderPath${it.name}"), StandardCopyOption.REPLACE_EXISTING) }
        listFiles.first().parentFile ?: File(folderPath)
    }, fromFormat = { zippedFile: File ->
        //TODO java unzipper
        throw IllegalAccessException("not implemented")
    })
