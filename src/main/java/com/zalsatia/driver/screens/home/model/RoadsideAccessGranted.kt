package com.zalsatia.driver.screens.home.model

/**
 * The user is in the US, subscribed, and past the cool-down.
 */
object RoadsideAccessGranted : RoadsideAssistanceAccessResult()
