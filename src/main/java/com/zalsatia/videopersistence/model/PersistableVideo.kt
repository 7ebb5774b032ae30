package com.zalsatia.videopersistence.model

import java.io.File

/**
 * A recorded HLS file (playlist, init or segment); it is stored under its own file name.
 */
data class PersistableVideo(val file: File)
