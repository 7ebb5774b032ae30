/*
 * Data-free DriverCloudAccessResult singleton, unlike the Uri-carrying variant.
 */
package com.zalsatia.driver.screens.home.model

object DriverCloudAccessDenied : DriverCloudAccessResult()
