/*
 * Models a drive's time span as known start and end, start only, or unknown.
 */
package com.zalsatia.drivedataaccess.model

sealed class DateIntervalState {
    data class Inferred(val startTimestamp: Long) : DateIntervalState()
    data class Known(val startTimestamp: Long, val endTimestamp: Long) : DateIntervalState()
    object Unknown : DateIntervalState()
}
