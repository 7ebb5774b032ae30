/*
 * Effect that asks for navigation to the given driver cloud Uri.
 */
package com.zalsatia.driver.screens.gallery.model

import android.net.Uri

data class NavigateToDriverCloud(
    val driverCloudUri: Uri
) : GalleryViewEffect()
