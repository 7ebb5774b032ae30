/*
 * Wraps the flow of video sample events, with the millisecond constants that shouldKeepImage uses
 * for frame spacing.
 */
package com.zalsatia.videosampleclient

import com.zalsatia.videosampleclient.model.VideoSampleEvent
import kotlinx.coroutines.flow.Flow

public class VideoSampleClient(
    public var videoSampleEventFlow: Flow<out VideoSampleEvent>,
) {

  public companion object {
    const val MILLISECONDS_TO_SECONDS = 1000
    const val AVERAGE_FRAME_IN_MILLIS = 34
  }
}
