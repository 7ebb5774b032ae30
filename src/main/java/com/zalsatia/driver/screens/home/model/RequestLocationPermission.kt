package com.zalsatia.driver.screens.home.model

/**
 * Asks the system for fine or coarse location.
 */
object RequestLocationPermission : PermissionAction()
