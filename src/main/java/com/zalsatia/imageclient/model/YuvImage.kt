/*
 * Converted frame bitmap plus its size, orientation hint, exterior flag and capture timestamp.
 */
package com.zalsatia.imageclient.model

import android.graphics.Bitmap
import com.zalsatia.cameratypes.OrientationHint

data class YuvImage(
    val image: Bitmap,
    val width: Int,
    val height: Int,
    val orientationHint: OrientationHint,
    val isExterior: Boolean,
    val timestamp: Long
)
