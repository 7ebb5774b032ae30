package com.zalsatia.driver.screens.gallery

import com.zalsatia.driver.screens.gallery.model.NavigateToLogin

/**
 * Automotive builds with an email still go to login.
 */
suspend fun GalleryViewModel.emitLoginForAutomotive() {
    _viewEffects.emit(NavigateToLogin)
}
