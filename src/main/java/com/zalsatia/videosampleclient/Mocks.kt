package com.zalsatia.videosampleclient

import com.zalsatia.videosampleclient.model.VideoSampleEvent
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Returns a [VideoSampleClient] that will not emit any [VideoSampleEvent]s.
 */
public fun VideoSampleClient.Companion.disabled(): VideoSampleClient {
  // Nothing emits to this flow, so collectors wait and receive nothing.
  return VideoSampleClient(MutableSharedFlow())
}
