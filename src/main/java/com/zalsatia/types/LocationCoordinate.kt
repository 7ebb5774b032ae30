/*
 * Holds a latitude and longitude pair as doubles, along with one shared sentinel value named
 * invalid.
 */
package com.zalsatia.types

data class LocationCoordinate(
    val latitude: Double,
    val longitude: Double
) {
    companion object {
        /**
         * Sentinel at (-1.0, -1.0); since this is a data class, a check with == compares both
         * coordinates.
         */
        val invalid = LocationCoordinate(latitude = -1.0, longitude = -1.0)
    }
}
