package com.zalsatia.driver.screens.gallery

import android.net.Uri

import com.zalsatia.driver.screens.gallery.model.NavigateToDriverCloud

/**
 * Sends a one-off view effect to open the given uri.
 */
suspend fun GalleryViewModel.emitNavigateToDriverCloud(uri: Uri) {
    _viewEffects.emit(NavigateToDriverCloud(uri))
}
