/*
 * Maps an integer from 1 to 5 to its CameraError; any other value, such as 0 or 6, throws
 * IllegalStateException.
 */
@file:JvmName("CameraErrorKt")

package com.zalsatia.cameratypes

import com.zalsatia.cameratypes.CameraError.*

fun Int.toCameraError(): CameraError {
    return when(this) {
        1 -> ERROR_CAMERA_IN_USE
        2 -> ERROR_MAX_CAMERAS_IN_USE
        3 -> ERROR_CAMERA_DISABLED
        4 -> ERROR_CAMERA_DEVICE
        5 -> ERROR_CAMERA_SERVICE
        else -> throw IllegalStateException("No such camera error")
    }
}
