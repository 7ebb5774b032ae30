package com.zalsatia.driver.screens.home.model

/**
 * Reports whether the notification permission is held.
 */
data class ProcessNotificationPermissionChanged(val hasPermission: Boolean) : DomainAction()
