/*
 * One recorded location fix as stored in batch files; converting to LocationCoordinate keeps only
 * latitude and longitude.
 */
package com.zalsatia.locationpersistence.model

import com.zalsatia.types.LocationCoordinate
import java.util.Date

data class PersistableLocation(
    val latitude: Double,
    val longitude: Double,
    val speed: Double,
    val horizontalAccuracy: Double?,
    val bearing: Double?,
    val altitude: Double?,
    val timestamp: Date
) {
    fun toLocationCoordinate() = LocationCoordinate(latitude, longitude)
}
