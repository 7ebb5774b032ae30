package com.zalsatia.drivedataservice.extensions

import com.zalsatia.imuclient.model.OrientationEvent
import com.zalsatia.imupersistence.model.PersistableOrientation
import java.util.Date

/**
 * The client's timestamp is in microseconds; Date takes milliseconds.
 */
internal fun OrientationEvent.toPersistableOrientation() = PersistableOrientation(
    x,
    y,
    z,
    Date(timestamp / 1000)
)
