package com.zalsatia.drivedataservice.extensions

import com.zalsatia.imuclient.model.AccelerationEvent
import com.zalsatia.imupersistence.model.PersistableAcceleration
import java.util.Date

/**
 * The client's timestamp is in microseconds; Date takes milliseconds.
 */
internal fun AccelerationEvent.toPersistableAcceleration() = PersistableAcceleration(
    x,
    y,
    z,
    Date(timestamp / 1000)
)
