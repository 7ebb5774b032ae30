/*
 * Gallery view effect that carries one GalleryDriveItem for a snack bar.
 */
package com.zalsatia.driver.screens.gallery.model

data class ShowGalleryDriveItemHiddenSnackBar(
    val galleryDriveItem: GalleryDriveItem,
) : GalleryViewEffect()
