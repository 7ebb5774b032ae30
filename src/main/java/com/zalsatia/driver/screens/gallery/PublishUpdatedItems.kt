package com.zalsatia.driver.screens.gallery

import com.zalsatia.driver.screens.gallery.model.GalleryItem
import com.zalsatia.driver.screens.gallery.model.GalleryViewState
import com.zalsatia.driver.screens.gallery.util.SortedList

fun GalleryViewModel.publishUpdatedItems(update: SortedList<GalleryItem>) {
    // Replaces the whole view state, always with false and the given list.
    _viewState.value = GalleryViewState(false, update)
}
