package com.zalsatia.driver.screens.home.model

/**
 * Shows that roadside assistance is not offered in the user's country.
 */
object ShowRoadsideNotAvailableForLocation : ModalAction()
