/*
 * Accepts a drive only when the time between its earliest and latest stored locations exceeds a
 * minimum, 15000 ms unless another is passed in. The drive's location lists are loaded by id,
 * flattened, sorted by timestamp, and the last timestamp minus the first gives the duration.
 */
package com.zalsatia.drivedataservice.rules

import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.valuesFrom
import com.zalsatia.locationpersistence.model.PersistableLocation

class DriveMinDurationRule(
    private val locationPersistence: Persisting<List<PersistableLocation>, String>,
    private val minValidTripDurationMillis: Long = MIN_DRIVE_DURATION_MILLIS,
): ValidationRule {
    /**
     * The comparison is strict, so a drive spanning exactly 15000 ms fails, and so does one with
     * fewer than two locations.
     */
    override suspend fun isValid(driveSurrogateId: String): Boolean =
        getDriveDurationMillis(driveSurrogateId) > minValidTripDurationMillis

    private suspend fun getDriveDurationMillis(driveSurrogateId: String): Long {
        val sessionLocations = locationPersistence.valuesFrom(driveSurrogateId).flatten()
        // With no locations, first() would throw, so return zero; with one location the span is
        // zero anyway.
        if (sessionLocations.size <= 1) {
            return 0L
        }
        // Sorting makes the span use the extremes in any stored order; e.g. 10000, 3000 and 25000
        // give 22000 ms, which passes.
        val locations = sessionLocations.sortedWith(compareBy { it.timestamp })
        val startTimeMillis = locations.first().timestamp.time
        val endTimeMillis = locations.last().timestamp.time
        return endTimeMillis - startTimeMillis
    }

    companion object {
        const val MIN_DRIVE_DURATION_MILLIS = 15000L
    }
}
