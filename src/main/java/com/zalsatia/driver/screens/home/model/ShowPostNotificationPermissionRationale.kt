package com.zalsatia.driver.screens.home.model

/**
 * Explains why notifications are needed.
 */
object ShowPostNotificationPermissionRationale : ModalAction()
