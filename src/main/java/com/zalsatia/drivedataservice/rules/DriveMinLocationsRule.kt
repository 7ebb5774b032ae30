/*
 * Accepts a drive when all its stored location lists hold at least two locations in total. A
 * rejected drive also publishes an InvalidDriveFound event that carries the id and a reason.
 */
package com.zalsatia.drivedataservice.rules

import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.valuesFrom
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.events.InvalidDriveFound
import com.zalsatia.locationpersistence.model.PersistableLocation

class DriveMinLocationsRule(
    private val locationPersistence: Persisting<List<PersistableLocation>, String>,
    private val eventPublisher: EventPublisher
): ValidationRule {
    /**
     * also() leaves the returned boolean unchanged, and every failed call publishes again.
     */
    override suspend fun isValid(driveSurrogateId: String): Boolean =
        (locationPersistence
            .valuesFrom(driveSurrogateId)
            .flatten()
            .size >= MIN_LOCATIONS)
            .also { valid ->
            if (!valid) {
                eventPublisher.publish(
                    InvalidDriveFound("$driveSurrogateId (not enough locations)")
                )
            }
        }

    companion object {
        const val MIN_LOCATIONS = 2
    }
}
