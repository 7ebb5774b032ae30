/*
 * Screen rotations in quarter turns, each carrying its angle in degrees.
 */
package com.zalsatia.cameratypes

enum class DisplayOrientation(val degrees: Int) {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270)
}
