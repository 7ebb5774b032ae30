package com.zalsatia.drivedataservice.extensions

import com.zalsatia.imuclient.model.AccelerationEvent
import com.zalsatia.imupersistence.model.PersistableAcceleration
import java.util.Date

/**
 * Date(timestamp) reads the timestamp as epoch milliseconds.
 */
internal fun AccelerationEvent.toPersistableAcceleration() = PersistableAcceleration(
    x,
    y,
    z,
    Date(timestamp)
)
