/*
 * Holds one drive's display data for a gallery row and formats its distance, duration and size for
 * the UI, with a dash where the data is missing.
 */
package com.zalsatia.driver.screens.gallery.model

import android.content.Context
import android.text.format.Formatter
import com.zalsatia.driver.R
import com.zalsatia.driver.utilities.formatDistanceByLocale
import com.zalsatia.types.DriveSurrogateId
import java.util.concurrent.TimeUnit

/**
 * Rows sort by start time, and a drive with no start time gets order 0, so it sorts after every
 * drive with a positive start.
 */
data class GalleryDriveItem(
    val driveSurrogateId: DriveSurrogateId,
    val distanceInMeters: Float? = null,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val galleryDriveItemSyncState: SyncStatus? = null,
    val containsVideo: Boolean = false,
    val sizeInBytes: Long
) : GalleryItem(order = startTime ?: 0) {
    fun localizedDistance() = distanceInMeters?.let { formatDistanceByLocale(it) } ?: "-"

    fun formattedDuration(context: Context): String {
        return if (endTime != null && startTime != null) {
            // toMinutes truncates, so 119,999 ms gives 1 minute, and an end before the start gives
            // a negative count.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(endTime - startTime)
            context.resources.getQuantityString(R.plurals.time_minutes, minutes.toInt(), minutes)
        } else {
            "-"
        }
    }

    fun formattedSize(context: Context): String = Formatter.formatFileSize(context, sizeInBytes)
}
