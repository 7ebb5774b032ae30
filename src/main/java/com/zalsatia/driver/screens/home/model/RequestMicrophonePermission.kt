package com.zalsatia.driver.screens.home.model

/**
 * Asks the system for the microphone permission.
 */
object RequestMicrophonePermission : PermissionAction()
