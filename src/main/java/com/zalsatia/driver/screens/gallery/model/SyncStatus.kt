package com.zalsatia.driver.screens.gallery.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.zalsatia.driver.R
import com.zalsatia.driverdesign.res.BLUE_40
import com.zalsatia.driverdesign.res.TEAL_50

/**
 * Represents the synchronization status of a trip.
 *
 * This sealed class provides different types of status updates for a gallery drive item,
 * reflecting the progress and result of a sync operation. Each status type includes
 * relevant information about the current state of the synchronization.
 */
sealed class SyncStatus {
    /**
     * Each subtype fixes its title, icon and colors as constants; a new subtype also needs a
     * branch in DriveItemViewHolder.setDriveSyncState.
     */
    @get:StringRes
    abstract val titleResId: Int

    @get:DrawableRes
    abstract val icon: Int

    abstract val backgroundColor: Color

    abstract val foregroundColor: Color

    data class InProgress(val progress: Int? = null) : SyncStatus() {
        override val titleResId: Int = R.string.tripDetails_syncStatus_inProgress_title
        override val icon: Int = R.drawable.ic_cloud_progress
        override val backgroundColor: Color = Color.BLUE_40
        override val foregroundColor: Color = Color.White
    }

    /**
     * driveCloudUrl defaults to null, so a successful status can exist without a link.
     */
    data class Successful(
        val driveCloudUrl: String? = null
    ) : SyncStatus() {
        override val titleResId: Int = R.string.tripDetails_syncStatus_successful_title
        override val icon: Int = R.drawable.ic_cloud_success
        override val backgroundColor: Color = Color.TEAL_50
        override val foregroundColor: Color = Color.White
    }
}
