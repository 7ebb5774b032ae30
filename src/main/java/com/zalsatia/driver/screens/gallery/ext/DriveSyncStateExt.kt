/*
 * Converts the data layer's drive sync state into the gallery's SyncStatus, treating pending and
 * active syncing alike as in progress.
 */
package com.zalsatia.driver.screens.gallery.ext

import com.zalsatia.drivedataaccess.model.DriveSyncState
import com.zalsatia.driver.screens.gallery.model.SyncStatus

fun DriveSyncState.toGalleryDriveItemSyncState(): SyncStatus {
    return when (this) {
        DriveSyncState.PENDING_SYNC, DriveSyncState.SYNCING -> SyncStatus.InProgress()
        DriveSyncState.SYNCED -> SyncStatus.Successful(null)
    }
}
