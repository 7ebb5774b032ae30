package com.zalsatia.driver.screens.home.model

/**
 * Explains why the microphone permission is needed.
 */
object ShowMicrophonePermissionRationale : ModalAction()
