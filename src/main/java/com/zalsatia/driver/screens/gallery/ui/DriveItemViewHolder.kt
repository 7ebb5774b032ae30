/*
 * Binds one GalleryDriveItem into a gallery list row: sync icon, distance or loading placeholder,
 * date, time, duration, disk size and a no-video marker. bind is the only entry point. It stores
 * the item in driveItem so GalleryDriveItemTouchCallback can read it when the row is swiped, sets
 * the click handler, and then sets each view in both branches of every case. As a result, a
 * recycled holder shows nothing left over from its previous item. The from factory inflates a row
 * without attaching it to the parent.
 */
package com.zalsatia.driver.screens.gallery.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.zalsatia.driver.R
import com.zalsatia.driver.databinding.GalleryDriveItemBinding
import com.zalsatia.driver.screens.gallery.model.GalleryDriveItem
import com.zalsatia.driver.screens.gallery.model.SyncStatus
import java.text.DateFormat
import java.util.Locale
import androidx.recyclerview.widget.RecyclerView

class DriveItemViewHolder(
    private val binding: GalleryDriveItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Last item passed to bind, and null until the first bind. GalleryDriveItemTouchCallback reads
     * it on swipe through requireNotNull, which throws if the row was never bound.
     */
    var driveItem: GalleryDriveItem? = null

    fun bind(
        galleryDriveItem: GalleryDriveItem,
        onClickListener: (GalleryDriveItem) -> Unit
    ) {
        this.driveItem = galleryDriveItem
        setDriveSyncState(galleryDriveItem)
        setTripDistanceVisibility(galleryDriveItem)
        // A new listener is set on each bind and captures this item, so a click on a recycled row
        // reports the current item rather than the previous one.
        binding.root.setOnClickListener {
            onClickListener(galleryDriveItem)
        }
        // When startTime is null, date, time and duration are cleared so an earlier bind's
        // values do not remain.
        galleryDriveItem.startTime?.let { startTime ->
            setDate(startTime)
            setTime(startTime)
            binding.tripDuration.text = galleryDriveItem.formattedDuration(itemView.context)
        }
        if (galleryDriveItem.startTime == null) {
            binding.tripDate.text = ""
            binding.tripTime.text = ""
            binding.tripDuration.text = ""
        }
        // The distance text is set even when distanceInMeters is null; in that case
        // setTripDistanceVisibility has already hidden tripDistance and shown the spinner in its
        // place.
        binding.tripDistance.text = galleryDriveItem.localizedDistance()
        binding.fileDiskSize.text = galleryDriveItem.formattedSize(itemView.context)
        setVideoPresentVisibility(galleryDriveItem)
    }

    private fun setDriveSyncState(galleryDriveItem: GalleryDriveItem) {
        // Three cases: in progress shows the upload icon pulsing, successful shows a still success
        // icon, and null hides the icon.
        when (val galleryDriveItemSyncStatus = galleryDriveItem.galleryDriveItemSyncState) {
            is SyncStatus.InProgress -> {
                binding.tripSyncStateIcon.visibility = View.VISIBLE
                binding.tripSyncStateIcon.setImageResource(R.drawable.ic_cloud_upload)
                // Alpha fades from 1 to 0 over 500 ms and back, repeating without end, so one full
                // pulse takes 1000 ms. It stops only when a later bind of this holder reaches
                // clearAnimation.
                binding.tripSyncStateIcon.startAnimation(
                    AlphaAnimation(1.0f, 0.0f).apply {
                        duration = 500
                        repeatCount = Animation.INFINITE
                        repeatMode = Animation.REVERSE
                    }
                )
            }

            is SyncStatus.Successful -> {
                // clearAnimation is needed because a recycled holder may still be running the
                // pulse started for an earlier in-progress item.
                binding.tripSyncStateIcon.clearAnimation()
                binding.tripSyncStateIcon.visibility = View.VISIBLE
                binding.tripSyncStateIcon.setImageResource(R.drawable.ic_cloud_success)
            }

            null -> {
                binding.tripSyncStateIcon.clearAnimation()
                binding.tripSyncStateIcon.visibility = View.GONE
            }
        }
    }

    private fun setVideoPresentVisibility(galleryDriveItem: GalleryDriveItem) {
        // The icon marks absence: it shows when the item has no video and hides when it has one.
        binding.icVideoNotPresent.visibility = if (galleryDriveItem.containsVideo) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun setTripDistanceVisibility(galleryDriveItem: GalleryDriveItem) {
        // A null distance is shown as still loading: the distance icon and text hide, and a
        // spinner with loading text shows in their place.
        if (galleryDriveItem.distanceInMeters == null) {
            binding.icTripDistance.visibility = View.GONE
            binding.tripDistance.visibility = View.GONE
            binding.tripDistanceLoadingSpinner.visibility = View.VISIBLE
            binding.tripDistanceLoadingText.visibility = View.VISIBLE
        } else {
            binding.icTripDistance.visibility = View.VISIBLE
            binding.tripDistance.visibility = View.VISIBLE
            binding.tripDistanceLoadingSpinner.visibility = View.GONE
            binding.tripDistanceLoadingText.visibility = View.GONE
        }
    }

    /**
     * Run on every bind; the text is only set when the formatted date differs from the shown one.
     */
    @SuppressLint("SetTextI18n")
    @Suppress("MagicNumber", "MaxLineLength")
    private fun setDate(startTime: Long) {
        // Uses the SHORT date style of the default locale, which is read again on each call, so a
        // changed locale takes effect at the next bind.
        if (binding.tripDate.text != DateFormat.getDateInstance(
                DateFormat.SHORT,
                Locale.getDefault()
            ).format(startTime)
        ) {
            binding.tripDate.text = DateFormat.getDateInstance(
                DateFormat.SHORT,
                Locale.getDefault()
            ).format(startTime)
        }
    }

    /**
     * Run on every bind; the text is only set when the formatted time differs from the shown one.
     */
    @SuppressLint("SetTextI18n")
    @Suppress("MagicNumber", "MaxLineLength")
    private fun setTime(startTime: Long) {
        // Same rule as setDate, using the SHORT time style of the current default locale.
        if (binding.tripTime.text != DateFormat.getTimeInstance(
                DateFormat.SHORT,
                Locale.getDefault()
            ).format(startTime)
        ) {
            binding.tripTime.text = DateFormat.getTimeInstance(
                DateFormat.SHORT,
                Locale.getDefault()
            ).format(startTime)
        }
    }
    companion object {
        fun from(parent: ViewGroup): DriveItemViewHolder {
            // attachToRoot is false because RecyclerView adds the row itself; passing parent still
            // lets the row's layout params be resolved against it.
            return DriveItemViewHolder(GalleryDriveItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
