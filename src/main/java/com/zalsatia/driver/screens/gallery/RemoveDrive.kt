package com.zalsatia.driver.screens.gallery

import com.zalsatia.driver.current
import com.zalsatia.driver.screens.gallery.model.GalleryDriveItem

/**
 * Deletes by surrogate id; the gallery list is not touched here.
 */
fun removeDrive(driveItem: GalleryDriveItem) {
    current.driveDataService.removeDriveData(driveItem.driveSurrogateId)
}
