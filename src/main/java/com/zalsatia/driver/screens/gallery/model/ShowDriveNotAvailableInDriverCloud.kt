/*
 * Effect with no data that tells the UI a drive is not available in driver cloud.
 */
package com.zalsatia.driver.screens.gallery.model

data object ShowDriveNotAvailableInDriverCloud : GalleryViewEffect()
