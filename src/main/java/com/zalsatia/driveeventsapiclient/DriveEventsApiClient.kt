/*
 * Wraps a settable suspend fetch of one drive's events; factories extend the companion.
 */
package com.zalsatia.driveeventsapiclient

import com.zalsatia.driveeventsapiclient.model.EventsResponse
import com.zalsatia.types.DriveSurrogateId

class DriveEventsApiClient(
    var get: (suspend (DriveSurrogateId) -> EventsResponse)
) {
    companion object
}
