/*
 * Effect that asks to open the video viewer for the drive with this id.
 */
package com.zalsatia.driver.screens.gallery.model

import com.zalsatia.types.DriveSurrogateId

data class NavigateToVideoViewer(
    val driveSurrogateId: DriveSurrogateId
) : GalleryViewEffect()
