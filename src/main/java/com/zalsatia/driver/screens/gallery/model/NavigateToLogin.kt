package com.zalsatia.driver.screens.gallery.model

/**
 * Has no payload: the login page is opened without a type.
 */
data object NavigateToLogin : GalleryViewEffect()
