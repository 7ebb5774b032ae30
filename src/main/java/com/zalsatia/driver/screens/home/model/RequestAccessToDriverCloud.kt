package com.zalsatia.driver.screens.home.model

/**
 * Asks whether the user may open Driver Cloud.
 */
object RequestAccessToDriverCloud : DomainAction()
