/*
 * DriverCloudAccessResult carrying a Uri; data class equality compares only that Uri.
 */
package com.zalsatia.driver.screens.home.model

import android.net.Uri

data class DriverCloudAccessGranted(val driverCloudUri: Uri) : DriverCloudAccessResult()
