package com.zalsatia.driver.screens.home.model

/**
 * Shows the roadside error dialog.
 */
object ShowRoadsideError : ModalAction()
