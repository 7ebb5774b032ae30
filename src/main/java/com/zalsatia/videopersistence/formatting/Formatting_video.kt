/*
 * Turns a PersistableVideo into bytes for storage.
 */
package com.zalsatia.videopersistence.formatting

import com.zalsatia.datapersistenceclient.Formatting
import com.zalsatia.videopersistence.model.PersistableVideo

/**
 * Encoding reads the whole source file into memory at once.
 */
fun Formatting.Companion.video() = Formatting<PersistableVideo, ByteArray>(
    { video -> video.file.readBytes() },
    { throw IllegalAccessException("not implemented") }
)
