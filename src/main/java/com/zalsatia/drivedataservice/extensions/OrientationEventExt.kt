package com.zalsatia.drivedataservice.extensions

import com.zalsatia.imuclient.model.OrientationEvent
import com.zalsatia.imupersistence.model.PersistableOrientation
import java.util.Date

/**
 * Date(timestamp) reads the timestamp as epoch milliseconds.
 */
internal fun OrientationEvent.toPersistableOrientation() = PersistableOrientation(
    x,
    y,
    z,
    Date(timestamp)
)
