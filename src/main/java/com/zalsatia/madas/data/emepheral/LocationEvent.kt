package com.zalsatia.madas.data.emepheral

/**
 * A location fix: latitude and longitude in degrees, speed in metres per second, taken at the
 * given timestamp.
 */
class LocationEvent(val latitude: Double, val longitude: Double, val speed: Float, val timestamp: Long) {
}
