/*
 * Extension helpers that join a Persisting's formatting and fileStoring. Saving converts a value
 * to its Format and writes it into the drive's folder, and reading goes the other way through load
 * and then fromFormat. The String overloads wrap the text in a DriveSurrogateId and delegate.
 */
package com.zalsatia.datapersistenceclient

import com.zalsatia.types.DriveSurrogateId
import java.io.File

/**
 * Formats the value and stores it in the drive's folder under the value's file name.
 */
suspend fun <Value, Format> Persisting<Value, Format>.save(value: Value, identifier: DriveSurrogateId): File =
    fileStoring.save(formatting.toFormat(value), fileStoring.folder(identifier).resolve(fileStoring.fileName(value)))

suspend fun <Value, Format> Persisting<Value, Format>.save(value: Value, identifier: String): File =
    save(value, DriveSurrogateId(identifier))

suspend fun <Value, Format> Persisting<Value, Format>.load(file: File): Format = fileStoring.load(file)

suspend fun <Value, Format> Persisting<Value, Format>.valueOf(file: File): Value = formatting.fromFormat(load(file))

suspend fun <Value, Format> Persisting<Value, Format>.filesFrom(key: DriveSurrogateId): List<File> =
    fileStoring.filesFrom(fileStoring.folder(key))

suspend fun <Value, Format> Persisting<Value, Format>.filesFrom(key: String): List<File> = filesFrom(DriveSurrogateId(key))

/**
 * Files are loaded and converted in list order, and a file that fails either step fails the whole
 * call.
 */
suspend fun <Value, Format> Persisting<Value, Format>.valuesFrom(key: DriveSurrogateId): List<Value> = filesFrom(key).map { valueOf(it) }

suspend fun <Value, Format> Persisting<Value, Format>.valuesFrom(key: String): List<Value> = valuesFrom(DriveSurrogateId(key))
