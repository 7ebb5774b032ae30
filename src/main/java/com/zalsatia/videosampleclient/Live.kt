/*
 * Builds a VideoSampleClient whose shared flow is fed by two image clients. Image events become
 * exterior or interior video sample events, and failures become failure events. A watcher on the
 * flow's subscriber count starts one collecting job per image client when the first subscriber
 * arrives and cancels both when the count drops to zero. Each job thins its own images with
 * shouldKeepImage.
 */
package com.zalsatia.videosampleclient

import com.zalsatia.imageclient.ImageClient
import com.zalsatia.imageclient.model.ImageEvent
import com.zalsatia.imageclient.model.ImageProviderFailed
import com.zalsatia.videosampleclient.model.ExteriorVideoSampleEvent
import com.zalsatia.videosampleclient.model.InteriorVideoSampleEvent
import com.zalsatia.videosampleclient.model.VideoSampleEvent
import com.zalsatia.videosampleclient.model.VideoSampleFailed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

fun VideoSampleClient.Companion.live(
    maxFPS: Int = 2,
    singleImageClient: ImageClient,
    dualImageClient: ImageClient,
): VideoSampleClient {
    // Held outside the watcher so the inactive branch can cancel the jobs that the active branch
    // launched.
    var singleVideoSampleJob: Job? = null
    var dualVideoSampleJob: Job? = null
    val scope = CoroutineScope(Dispatchers.Default)

    val flow = MutableSharedFlow<VideoSampleEvent>()

    // Only collect images while someone is subscribed to the sample flow
    val subscriptionCount = flow.subscriptionCount
    // distinctUntilChanged reacts only to switches between zero and non-zero subscribers, so a
    // second subscriber does not launch duplicate jobs.
    subscriptionCount.map { count -> count > 0 }
        .distinctUntilChanged()
        .onEach { isActive ->
            if (isActive) {
                singleVideoSampleJob = scope.launch {
                    processVideoSamples(maxFPS, singleImageClient, flow)
                }
                dualVideoSampleJob = scope.launch {
                    processVideoSamples(maxFPS, dualImageClient, flow)
                }
            } else {
                // A later subscriber launches fresh jobs, whose frame timing restarts from zero.
                singleVideoSampleJob?.cancel()
                dualVideoSampleJob?.cancel()
            }
        }
        .launchIn(scope)
    return VideoSampleClient(flow)
}

private suspend fun processVideoSamples(
    maxFPS: Int,
    client: ImageClient,
    flow: MutableSharedFlow<VideoSampleEvent>
) {
    // Zero means this job has kept no image yet, so its first image always passes.
    var lastKeptEvent = 0L
    client.imageEventFlow.collect { event ->
        when (event) {
            is ImageEvent -> {

                // Process event for max FPS
                val keepImageForProcessing =
                    shouldKeepImage(
                        maxFPS,
                        lastKeptEvent,
                        event.image.timestamp
                    )
                if(keepImageForProcessing) {
                    lastKeptEvent = event.image.timestamp

                    if (event.image.isExterior) {
                        // emit on a shared flow with no buffer suspends until subscribers take the
                        // event, so slow subscribers slow the collection of images.
                        flow.emit(
                            ExteriorVideoSampleEvent(
                                image = event.image.image,
                                width = event.image.width,
                                height = event.image.height,
                                rotationAngle = event.image.orientationHint.degrees,
                                timestamp = event.image.timestamp
                            )
                        )
                    } else {
                        flow.emit(
                            InteriorVideoSampleEvent(
                                image = event.image.image,
                                width = event.image.width,
                                height = event.image.height,
                                rotationAngle = event.image.orientationHint.degrees,
                                timestamp = event.image.timestamp
                            )
                        )
                    }
                }
            }
            is ImageProviderFailed -> flow.emit(
                VideoSampleFailed(
                    event.throwable
                )
            )
        }
    }
}

public fun shouldKeepImage(
    maxFPS: Int,
    lastEmittedEvent: Long,
    currentEventTime: Long
): Boolean {
    // maxFPS is clamped to 1..30, so zero or negative values act as 1. Integer division turns 30
    // into 33 ms.
    val frameInterval = VideoSampleClient.MILLISECONDS_TO_SECONDS / maxFPS.coerceIn(1, 30)
    // Example: maxFPS 2 gives 1000 / 2 = 500 and 500 - 68 = 432, so a frame 450 ms after the last
    // kept one is kept and one 400 ms after it is dropped.
    val timeEstimate = frameInterval - 2 * VideoSampleClient.AVERAGE_FRAME_IN_MILLIS
    // With maxFPS 30 the estimate is 33 - 68 = -35, so nearly every frame passes.
    return lastEmittedEvent == 0L || currentEventTime - lastEmittedEvent > timeEstimate
}
