/*
 * Converts metric distance and speed values to miles and miles per hour by multiplying by fixed
 * factors.
 */
package com.zalsatia.madas.utilities

class Converter {
    companion object {
        fun convertMetersToMiles(meters : Float) : Float {
            return meters * 0.000621371f
        }

        fun convertMetersPerSecondToMilesPerHour(metersPerSecond : Float) : Float {
            return metersPerSecond * 2.23694f
        }
    }
}
