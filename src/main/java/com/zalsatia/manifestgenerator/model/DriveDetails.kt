/*
 * Groups app build, device, start and end times and start coordinates into one immutable data
 * class.
 */
package com.zalsatia.manifestgenerator.model

import java.util.Date

/**
 * deviceIdentifier is the only nullable field, and equality compares every property.
 */
data class DriveDetails(
    val surrogateId: String,
    val platform: String,
    val flavor: String,
    val osVersion: String,
    val appVersion: String,
    val buildNumber: String,
    val phoneModel: String,
    val deviceIdentifier: String?,
    val startDateTimestamp: Date,
    val endDateTimestamp: Date,
    val startLatitude: Double,
    val startLongitude: Double
)
