/*
 * Gallery screen state holding a loading flag and the sorted rows, which default to null.
 */
package com.zalsatia.driver.screens.gallery.model

import com.zalsatia.driver.screens.gallery.util.SortedList

data class GalleryViewState(
    val isLoadingGalleryItems: Boolean,
    val sortedGalleryItems: SortedList<GalleryItem>? = null
)
