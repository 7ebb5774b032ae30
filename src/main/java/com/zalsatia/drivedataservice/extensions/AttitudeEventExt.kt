/*
 * Maps an attitude event to its persistable form, dividing the timestamp by 1000 because Date
 * takes milliseconds.
 */
package com.zalsatia.drivedataservice.extensions

import com.zalsatia.imuclient.model.AttitudeEvent
import com.zalsatia.imupersistence.model.PersistableAttitude
import java.util.Date

internal fun AttitudeEvent.toPersistableAttitude() = PersistableAttitude(
    x,
    y,
    z,
    w,
    Date(timestamp / 1000)
)
