package com.zalsatia.driver.screens.home.model

/**
 * Reports whether the microphone permission is held.
 */
data class ProcessMicrophonePermissionChanged(val hasPermission: Boolean) : DomainAction()
