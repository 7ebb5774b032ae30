package com.zalsatia.driver.screens.gallery

import com.zalsatia.driver.screens.gallery.model.GalleryDriveItem

suspend fun GalleryViewModel.storeDriveDistance(item: GalleryDriveItem, distance: Float) {
    val key = item.driveSurrogateId
    // Cached under the drive surrogate id, then the item is republished with it.
    driveDistanceLruCache.put(key, distance)
    val updated = item.copy(distance = distance)
    updateGalleryItem(updated)
}
