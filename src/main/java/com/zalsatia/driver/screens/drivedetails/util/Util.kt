package com.zalsatia.driver.screens.drivedetails.util

/**
 * Average speed in miles per hour between two timestamps given in milliseconds.
 */
fun getAvgMilesPerHour(start: Long?, end: Long?, distanceInMiles: Float): Float {
    return try {
        // Example: start 0 and end 1,800,000 ms give 0.5 hours, so 2 miles gives 4.
        val timeSpentInHours = if (start == null || end == null) 0f
        else (end - start) / (1000f * 60 * 60)
        if (timeSpentInHours == 0f) 0f else distanceInMiles / timeSpentInHours
    } catch (ae: Exception) {
        0f
    }
}
