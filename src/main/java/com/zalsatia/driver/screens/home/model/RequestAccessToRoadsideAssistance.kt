package com.zalsatia.driver.screens.home.model

/**
 * Asks whether the user may open roadside assistance.
 */
object RequestAccessToRoadsideAssistance : DomainAction()
