/*
 * Bundles a Bitmap frame with its dimensions, rotation angle, timestamp and camera-side flag.
 */
package com.zalsatia.datapersistenceclient.model

import android.graphics.Bitmap

data class YuvImage(val image: Bitmap, val width: Int, val height: Int, val rotationAngle: Int, val timestamp: Long, val isExteriorCamera: Boolean)
