package com.zalsatia.driver.screens.home.model

/**
 * Asks to upgrade a coarse location grant to fine location.
 */
object RequestLocationUpgradePermission : PermissionAction()
