package com.zalsatia.driver.screens.home.model

/**
 * Reports whether fine or coarse location is held.
 */
data class ProcessLocationPermissionChanged(val hasPermission: Boolean) : DomainAction()
