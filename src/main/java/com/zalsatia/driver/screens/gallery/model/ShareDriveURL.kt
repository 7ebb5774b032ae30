/*
 * Effect that carries a drive's URL for the UI to share.
 */
package com.zalsatia.driver.screens.gallery.model

import java.net.URL

data class ShareDriveURL(
    val url: URL
) : GalleryViewEffect()
