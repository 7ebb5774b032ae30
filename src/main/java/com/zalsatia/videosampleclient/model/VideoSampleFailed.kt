/*
 * Video-sample event that carries a Throwable in place of an image.
 */
package com.zalsatia.videosampleclient.model

public data class VideoSampleFailed(
    val throwable: Throwable,
) : VideoSampleEvent()
