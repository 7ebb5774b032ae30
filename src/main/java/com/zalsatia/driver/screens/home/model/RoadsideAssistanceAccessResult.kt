package com.zalsatia.driver.screens.home.model

/**
 * Outcome of RoadsideAccessManager.requestAccess.
 */
sealed class RoadsideAssistanceAccessResult
