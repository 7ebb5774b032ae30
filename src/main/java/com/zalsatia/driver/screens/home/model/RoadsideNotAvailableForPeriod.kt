package com.zalsatia.driver.screens.home.model

/**
 * Subscribed, but the cool-down after purchase still runs for this many hours.
 */
data class RoadsideNotAvailableForPeriod(val hours: Double) : RoadsideAssistanceAccessResult()
