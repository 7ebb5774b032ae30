/*
 * Turns app events into registry log entries, with separate paths for drive-scoped events and all
 * other events. Drive events always reach the per-drive log, and record start/stop events are also
 * copied to the service log. Other events reach the service log only for sync start/stop, task
 * errors and invalid drives, and any other type is dropped silently.
 */
package com.zalsatia.drivedataservice.util

import com.zalsatia.dataserviceregistry.DriveDataServiceRegistry
import com.zalsatia.dataserviceregistry.model.GenericDataServiceEvent
import com.zalsatia.dataserviceregistry.model.GenericDriveDataServiceEvent
import com.zalsatia.drivedataservice.events.DriveEvent
import com.zalsatia.drivedataservice.events.DriveRecordStarted
import com.zalsatia.drivedataservice.events.DriveRecordStopped
import com.zalsatia.drivedataservice.events.DrivesSyncStarted
import com.zalsatia.drivedataservice.events.DrivesSyncStopped
import com.zalsatia.drivedataservice.events.Event
import com.zalsatia.drivedataservice.events.InvalidDriveFound
import com.zalsatia.drivedataservice.events.TaskError

class EventLogger(
    private val driveDataServiceRegistry: DriveDataServiceRegistry
) {
    /**
     * The early return keeps a DriveEvent out of logEvent, so each event follows exactly one path.
     */
    fun log(event: Event) {
        if (event is DriveEvent) {
            logDriveEvent(driveEvent = event)
            return
        }
        logEvent(event = event)
    }

    private fun logDriveEvent(driveEvent: DriveEvent) {
        val genericEvent = GenericDriveDataServiceEvent(
            message = driveEvent.text,
            date = driveEvent.date,
            driveSurrogateId = driveEvent.driveSurrogateId
        )

        // Only record start/stop events go to the service log, with the drive id's string form
        // appended to the text after a space.
        if (driveEvent is DriveRecordStarted || driveEvent is DriveRecordStopped) {
            driveDataServiceRegistry.logServiceEvent(genericEvent.copy(message = "${genericEvent.message} ${genericEvent.driveSurrogateId}"))
        }

        driveDataServiceRegistry.logDriveEvent(driveEvent.driveSurrogateId, genericEvent)
    }

    private fun logEvent(event: Event) {
        val genericEvent = GenericDataServiceEvent(
            message = event.text,
            date = event.date
        )

        if (event is DrivesSyncStarted
            || event is DrivesSyncStopped
            || event is TaskError) {
            driveDataServiceRegistry.logServiceEvent(genericEvent)
        } else if (event is InvalidDriveFound) {
            driveDataServiceRegistry.logServiceEvent(genericEvent.copy(message = "drive record removed " + genericEvent.message))
        }
    }
}
