/*
 * Turns a sensor orientation and a display orientation into a rotation hint by looking the pair up
 * in a fixed table that covers all sixteen pairs.
 */
package com.zalsatia.cameratypes

enum class OrientationHint(val degrees: Int) {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    companion object {
        fun generateOrientationHint(
            sensorOrientation: SensorOrientation,
            displayOrientation: DisplayOrientation,
        ): OrientationHint {
            // Both whens list every constant and have no else, so a rotation added to either enum
            // will not compile until it is mapped here.
            return when (sensorOrientation) {
                // With a 0-degree sensor the hint equals the display rotation.
                SensorOrientation.ROTATION_0 -> when (displayOrientation) {
                    DisplayOrientation.ROTATION_0 -> ROTATION_0
                    DisplayOrientation.ROTATION_90 -> ROTATION_90
                    DisplayOrientation.ROTATION_180 -> ROTATION_180
                    DisplayOrientation.ROTATION_270 -> ROTATION_270
                }

                // Here the hint is 90 minus the display angle, wrapped: display 180 gives -90,
                // which is 270.
                SensorOrientation.ROTATION_90 -> when (displayOrientation) {
                    DisplayOrientation.ROTATION_0 -> ROTATION_90
                    DisplayOrientation.ROTATION_90 -> ROTATION_0
                    DisplayOrientation.ROTATION_180 -> ROTATION_270
                    DisplayOrientation.ROTATION_270 -> ROTATION_180
                }

                // Here it is 180 plus the display angle, wrapped: display 270 gives 450, which is
                // 90.
                SensorOrientation.ROTATION_180 -> when (displayOrientation) {
                    DisplayOrientation.ROTATION_0 -> ROTATION_180
                    DisplayOrientation.ROTATION_90 -> ROTATION_270
                    DisplayOrientation.ROTATION_180 -> ROTATION_0
                    DisplayOrientation.ROTATION_270 -> ROTATION_90
                }

                // Here it is 270 plus the display angle, wrapped: display 90 gives 360, which is
                // 0.
                SensorOrientation.ROTATION_270 -> when (displayOrientation) {
                    DisplayOrientation.ROTATION_0 -> ROTATION_270
                    DisplayOrientation.ROTATION_90 -> ROTATION_0
                    DisplayOrientation.ROTATION_180 -> ROTATION_90
                    DisplayOrientation.ROTATION_270 -> ROTATION_180
                }
            }
        }
    }
}
