/*
 * Binding adapters that let a layout show a Drive's start time, its duration and a thumbnail from
 * the first video recorded during it. All three read startTime with !!, and the last two also read
 * endTime with !!, so a Drive missing either value throws NullPointerException during binding. The
 * thumbnail is loaded asynchronously through Glide.
 */
package com.zalsatia.driver.screens.gallery

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zalsatia.driver.R
import com.zalsatia.driver.utilities.ImageUtilities
import com.zalsatia.madas.data.definition.Drive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

@BindingAdapter("dateTimeFormatted")
fun TextView.setDateAndTime(drive: Drive) {
    val startTime = drive.startTime!!
    val date = Date(startTime)
    // Uses the device's default locale and time zone, so the same startTime can show a different
    // wall-clock time on another device.
    val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
    text = dateFormat.format(date)
}

@BindingAdapter("elapsedTimeFormat")
fun TextView.setElapsedTime(drive: Drive) {
    val endTime = drive.endTime!!
    val startTime = drive.startTime!!
    // Example: 3,725,000 ms gives toHours 1, toMinutes 62 % 60 = 2 and toSeconds 3725 % 60 = 5, so
    // "01h 02m 05s". Hours never wrap, so 25 hours shows as "25h".
    val elapsedTimeMilis = endTime - startTime
    text = String.format(
            "%02dh %02dm %02ds",
            TimeUnit.MILLISECONDS.toHours(elapsedTimeMilis),
            TimeUnit.MILLISECONDS.toMinutes(elapsedTimeMilis) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(elapsedTimeMilis) % TimeUnit.MINUTES.toSeconds(1)
    )
}

@BindingAdapter("setThumbnailImage")
fun ImageView.setImageView(drive: Drive) {
    val context: Context = this.context
    val startTime = drive.startTime!!
    val endTime = drive.endTime!!
    // Only the first file found between startTime and endTime is used as the thumbnail.
    val videoList = ImageUtilities.videoFilesStartingAfterAndBefore(context, startTime, endTime)
    if (videoList.isNotEmpty()) {
        // thumbnail(0.1f) first shows a copy at a tenth of the full size, and
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
        Glide.with(this.context)
                .load(videoList[0])
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_image_gray_24dp)
                .fallback(R.drawable.ic_error_outline_red_24dp)
                .error(R.drawable.ic_error_outline_red_24dp)
                .thumbnail(0.1f)
                .into(findViewById<ImageView>(R.id.thumbnail))

    } else {
        // No recording for this drive: show the placeholder / error drawables
        Glide.with(this.context)
                .load("")
                .placeholder(R.drawable.ic_image_gray_24dp)
                .fallback(R.drawable.ic_error_outline_red_24dp)
                .error(R.drawable.ic_error_outline_red_24dp)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .into(findViewById<ImageView>(R.id.thumbnail))
    }
}
