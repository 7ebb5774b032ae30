package com.zalsatia.driver.utilities

import android.content.Context
import com.zalsatia.constants.Persistence
import com.zalsatia.constants.live
import java.io.File

object ImageUtilities {
    /**
     * The recorded video files (the fact store's interior and exterior video folders) last written
     * after the start and before the end timestamp, both in epoch milliseconds.
     */
    fun videoFilesStartingAfterAndBefore(context: Context, startTimestamp: Long, endTimestamp: Long): List<File> {
        val persistence = Persistence.live(context)
        val videoFolders = setOf(persistence.interiorVideoDirectoryName(), persistence.exteriorVideoDirectoryName())
        return persistence.factStoreFolder().walk()
            .filter { it.isFile && it.parentFile?.name in videoFolders && it.lastModified() in startTimestamp..endTimestamp }
            .toList()
    }
}
