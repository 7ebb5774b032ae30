/*
 * Video-sample event holding one exterior frame bitmap with its size, rotation and timestamp.
 */
package com.zalsatia.videosampleclient.model

import android.graphics.Bitmap

public data class ExteriorVideoSampleEvent(
    val image: Bitmap,
    val width: Int,
    val height: Int,
    val rotationAngle: Int,
    val timestamp: Long,
) : VideoSampleEvent()
