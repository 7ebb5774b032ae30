package com.zalsatia.driveeventsapiclient

import com.zalsatia.driveeventsapiclient.model.Event
import com.zalsatia.driveeventsapiclient.model.EventsResponse

fun DriveEventsApiClient.Companion.fakeEvents(): DriveEventsApiClient {
    // The drive id is ignored, so every drive gets the same six events. Each stop is after its
    // start and the starts ascend; spans run from 540 (1660757531999 - 1660757531459) to 7005.
    return DriveEventsApiClient { EventsResponse(
        data = listOf(
            Event(
                start = 1660757290594L,
                stop= 1660757292160L,
                latitude = 36.5617F,
                longitude = -121.9289F,
                type = "IMU_BRAKING"
            ),
            Event(
                start = 1660757439386L,
                stop = 1660757443821L,
                latitude = 36.57167F,
                longitude = -121.94372F,
                type = "IMU_ACCELERATION"
            ),
            Event(
                start = 1660757447062L,
                stop = 1660757452672L,
                latitude = 36.57159F,
                longitude = -121.94481F,
                type = "IMU_BRAKING"
            ),
            Event(
                start = 1660757458759L,
                stop = 1660757465764L,
                latitude = 36.57126F,
                longitude = -121.94626F,
                type = "IMU_BRAKING"
            ),
            Event(
                start = 1660757499657L,
                stop = 1660757503078L,
                latitude = 36.572224F,
                longitude = -121.94786F,
                type = "IMU_BRAKING"
            ),
            Event(
                start = 1660757531459L,
                stop = 1660757531999L,
                latitude = 36.57027F,
                longitude = -121.94972F,
                type = "HARD_ACCELERATION"
            ))) }
}
