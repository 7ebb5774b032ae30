package com.zalsatia.driver.screens.home.model

/**
 * Asks the system for the camera permission.
 */
object RequestCameraPermission : PermissionAction()
