package com.zalsatia.driver.screens.home.model

/**
 * Asks the system for the notification permission (API 33 and up).
 */
object RequestPostNotificationPermission : PermissionAction()
