package com.zalsatia.driver.screens.home.model

/**
 * Not subscribed; the whole cool-down is reported as the wait.
 */
data class RoadsideAccessBlocked(val hoursUntilAvailable: Int) : RoadsideAssistanceAccessResult()
