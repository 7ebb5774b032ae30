/*
 * Sealed base, so a `when` over sample events and failures can be exhaustive.
 */
package com.zalsatia.videosampleclient.model

public sealed class VideoSampleEvent
