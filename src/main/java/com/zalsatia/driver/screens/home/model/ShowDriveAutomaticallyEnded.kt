package com.zalsatia.driver.screens.home.model

/**
 * Shows that a drive was stopped after being idle.
 */
object ShowDriveAutomaticallyEnded : ModalAction()
