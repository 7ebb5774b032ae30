/*
 * Supplies a canned client whose get ignores the drive id and returns the same six events on every
 * call, with no network or authentication involved.
 */
package com.zalsatia.driveeventsapiclient

import com.zalsatia.driveeventsapiclient.model.Event
import com.zalsatia.driveeventsapiclient.model.EventsResponse

fun DriveEventsApiClient.Companion.fakeEvents(): DriveEventsApiClient {
    // The events are sorted by ascending startDate, and each ends after it starts; the shortest
    // span is 540, from 1660757531459 to 1660757531999. Four of the six are IMU_BRAKING, and the
    // other two are IMU_ACCELERATION and HARD_ACCELERATION.
    return DriveEventsApiClient { EventsResponse(
        events = listOf(
            Event(
                startDate = 1660757290594L,
                endDate = 1660757292160L,
                startLatitude = 36.5617F,
                startLongitude = -121.9289F,
                type = "IMU_BRAKING"
            ),
            Event(
                startDate = 1660757439386L,
                endDate = 1660757443821L,
                startLatitude = 36.57167F,
                startLongitude = -121.94372F,
                type = "IMU_ACCELERATION"
            ),
            Event(
                startDate = 1660757447062L,
                endDate = 1660757452672L,
                startLatitude = 36.57159F,
                startLongitude = -121.94481F,
                type = "IMU_BRAKING"
            ),
            Event(
                startDate = 1660757458759L,
                endDate = 1660757465764L,
                startLatitude = 36.57126F,
                startLongitude = -121.94626F,
                type = "IMU_BRAKING"
            ),
            Event(
                startDate = 1660757499657L,
                endDate = 1660757503078L,
                startLatitude = 36.572224F,
                startLongitude = -121.94786F,
                type = "IMU_BRAKING"
            ),
            Event(
                startDate = 1660757531459L,
                endDate = 1660757531999L,
                startLatitude = 36.57027F,
                startLongitude = -121.94972F,
                type = "HARD_ACCELERATION"
            ))) }
}
