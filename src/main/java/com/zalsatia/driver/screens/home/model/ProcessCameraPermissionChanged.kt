package com.zalsatia.driver.screens.home.model

/**
 * Reports whether the camera permission is held.
 */
data class ProcessCameraPermissionChanged(val hasPermission: Boolean) : DomainAction()
