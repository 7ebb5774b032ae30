package com.zalsatia.driver.screens.gallery

import com.zalsatia.driver.screens.gallery.model.NavigateToLogin

/**
 * Used when the profile is missing or its email is blank.
 */
suspend fun GalleryViewModel.emitLoginForMissingEmail() {
    _viewEffects.emit(NavigateToLogin)
}
