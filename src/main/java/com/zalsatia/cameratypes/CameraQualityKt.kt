/*
 * Both extensions read the rotation of the view's display. At 90 or 270 degrees they return the
 * quality's size as stored; otherwise they swap width and height. For example, HD at ROTATION_0
 * gives 720x1280, and at ROTATION_90 it gives 1280x720.
 */
@file:JvmName("CameraQualityKt")

package com.zalsatia.cameratypes

import android.util.Size
import android.view.Surface
import android.view.ViewGroup

fun CameraQuality.transformAspectRatio(viewGroup: ViewGroup): Size {
    val rotation = viewGroup.display.rotation
    return if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
        this.aspectRatio
    } else {
        Size(this.aspectRatio.height, this.aspectRatio.width)
    }
}

fun CameraQuality.transformDisplayResolution(viewGroup: ViewGroup): Size {
    val rotation = viewGroup.display.rotation
    return if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
        this.resolution
    } else {
        Size(this.resolution.height, this.resolution.width)
    }
}
