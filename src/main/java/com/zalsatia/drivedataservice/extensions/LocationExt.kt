/*
 * Maps a location to its persistable form. Speed, accuracy and bearing are widened to Double, and
 * time goes straight into Date as milliseconds.
 */
package com.zalsatia.drivedataservice.extensions

import com.zalsatia.locationclient.model.Location
import com.zalsatia.locationpersistence.model.PersistableLocation
import java.util.Date

internal fun Location.toPersistableLocation() = PersistableLocation(
    latitude,
    longitude,
    speed.toDouble(),
    horizontalAccuracyMeters.toDouble(),
    bearing.toDouble(),
    altitude,
    Date(time)
)
