/*
 * Effect with no data that asks for navigation to the dash cam.
 */
package com.zalsatia.driver.screens.gallery.model

data object NavigateToDashCam : GalleryViewEffect()
