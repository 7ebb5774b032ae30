package com.zalsatia.driver.screens.home.model

/**
 * Opens the help popup under the home help button.
 */
object ShowHelpPopup : HomeHelpAction()
