/*
 * The camera sensor's rotation in quarter turns, with a converter from raw degrees.
 */
package com.zalsatia.cameratypes

enum class SensorOrientation(val degrees: Int) {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    companion object {
        /**
         * Only exactly 0, 90, 180 or 270 map. Any other value, such as 360 or -90, throws
         * IllegalArgumentException.
         */
        fun Int.toSensorOrientation(): SensorOrientation {
            return when (this) {
                0 -> ROTATION_0
                90 -> ROTATION_90
                180 -> ROTATION_180
                270 -> ROTATION_270
                else -> throw IllegalArgumentException("Invalid sensor orientation!")
            }
        }
    }
}
