package com.zalsatia.driver.screens.home.model

/**
 * Explains why location is needed.
 */
object ShowLocationPermissionRationale : ModalAction()
