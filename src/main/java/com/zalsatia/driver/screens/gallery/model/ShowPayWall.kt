package com.zalsatia.driver.screens.gallery.model

/**
 * We should show the pay wall.
 */
data object ShowPayWall : GalleryViewEffect()
