package com.zalsatia.driver.screens.home.model

/**
 * Explains why the camera permission is needed.
 */
object ShowCameraPermissionRationale : ModalAction()
