package com.zalsatia.driver.screens.home.model

/**
 * Explains why precise location is needed.
 */
object ShowUpgradeLocationPermissionRationale : ModalAction()
