package com.zalsatia.driver.screens.home.model

/**
 * Shows how many hours remain before roadside assistance opens.
 */
data class ShowRoadsideNotAvailableWaitPeriod(val hours: Double) : ModalAction()
