/*
 * Video-sample event holding one interior frame bitmap with its size, rotation and timestamp.
 */
package com.zalsatia.videosampleclient.model

import android.graphics.Bitmap

public data class InteriorVideoSampleEvent(
    val image: Bitmap,
    val width: Int,
    val height: Int,
    val rotationAngle: Int,
    val timestamp: Long,
) : VideoSampleEvent()
