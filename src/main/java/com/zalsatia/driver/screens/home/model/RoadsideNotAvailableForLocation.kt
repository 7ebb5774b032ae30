package com.zalsatia.driver.screens.home.model

/**
 * The user is outside the US.
 */
object RoadsideNotAvailableForLocation : RoadsideAssistanceAccessResult()
