package com.zalsatia.driver.screens.home.model

/**
 * Subscribed, but the purchase date is unknown.
 */
object RoadsideAccessError : RoadsideAssistanceAccessResult()
