/*
 * Immutable value holding one drive's device, app and timing details and its start coordinates.
 */
package com.zalsatia.manifestpersistence.model

/**
 * Only deviceIdentifier may be null; both timestamps stay unparsed strings.
 */
data class DriveDetails(
    val surrogateId: String,
    val platform: String,
    val flavor: String,
    val osVersion: String,
    val appVersion: String,
    val buildNumber: String,
    val deviceIdentifier: String?,
    val phoneModel: String,
    val startDateTimestamp: String,
    val endDateTimestamp: String,
    val startLatitude: Double,
    val startLongitude: Double
)
