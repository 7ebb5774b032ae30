package com.zalsatia.driver.screens.home.model

/**
 * Reports whether fine location is held after an upgrade request.
 */
data class ProcessUpgradeLocationPermissionChanged(val hasPermission: Boolean) : DomainAction()
