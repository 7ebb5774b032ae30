/*
 * Builds two test ImageClient instances. The first plays a looping video resource into an
 * ImageReader surface and turns each decoded frame into a bitmap ImageEvent on a shared flow. The
 * second rejects surface creation. For the video client, frames are emitted only after
 * createImageSurface installs the reader listener, and close releases the reader and player and
 * cancels the most recent job.
 */
package com.zalsatia.imageclient

import android.content.Context
import android.graphics.ImageFormat
import android.media.ImageReader
import android.media.MediaPlayer
import android.net.Uri
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.cameratypes.OrientationHint
import com.zalsatia.imageclient.extensions.yuv420ToBitmap
import com.zalsatia.imageclient.model.ImageEvent
import com.zalsatia.imageclient.model.YuvImage
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

fun ImageClient.Companion.mockVideoImages(
    width: Int,
    height: Int,
    maxFPS: Int,
    context: Context,
    applicationClient: ApplicationClient
): ImageClient {
    // With no replay or buffer, emit suspends until current subscribers take the event, and
    // returns at once when there are none.
    val imagesFlow = MutableSharedFlow<ImageEvent>()
    var job: Job? = null
    val videoUri = "android.resource://${context.packageName}/${R.raw.video_demo_drive}"

    // On SDK 29 and above the overload with a usage argument is used. maxFPS is passed as the
    // maxImages count, which caps how many frames can be held at once.
    val imageReader = if (applicationClient.sdkVersion().value >= 29) {
        ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, maxFPS, 3L)
    } else {
        ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, maxFPS)
    }

    val mediaPlayer = MediaPlayer()
    mediaPlayer.setDataSource(context, Uri.parse(videoUri))
    mediaPlayer.setSurface(imageReader.surface)
    // Looping keeps frames arriving for as long as the client is open.
    mediaPlayer.isLooping = true
    // Preparation runs in the background, and playback starts from the prepared listener.
    mediaPlayer.prepareAsync()
    mediaPlayer.setOnPreparedListener { mediaPlayer.start() }

    return ImageClient(
        createImageSurface = {
            imageReader.setOnImageAvailableListener({ reader ->
                job = CoroutineScope(Dispatchers.Main).launch {
                    // Skips older queued frames and gives null when none is ready or when maxImages
                    // frames are already held; then nothing is emitted.
                    val image = try {
                        reader.acquireLatestImage()
                    } catch (e: IllegalStateException) {
                        null
                    }
                    if (image != null) {
                        // The full per-pixel conversion runs on the main dispatcher.
                        val yuvImage = image.yuv420ToBitmap()
                        val event = ImageEvent(YuvImage(
                            yuvImage,
                            image.width,
                            image.height,
                            OrientationHint.ROTATION_0,
                            true,
                            Date().time
                        ))
                        imagesFlow.emit(event)
                        // Closing after emit returns frees the reader slot; skipping it would
                        // exhaust maxImages and stop new frames.
                        image.close()
                    }
                }
            }, null)
            imageReader.surface
        },

        startImageAcquisition = { _, _ -> },

        close = {
            imageReader.close()
            mediaPlayer.release()
            job?.cancel()
            job = null
        },
        imageEventFlow = imagesFlow
    )
}

/**
 * Returns a client whose surface creation always throws and whose flow has no emitter.
 */
fun ImageClient.Companion.disabled(): ImageClient {
    return ImageClient(
        createImageSurface = {
            throw IllegalStateException("`createImageSurface` method not supported")
        },

        startImageAcquisition = { _, _ -> },

        close = {},
        imageEventFlow = MutableSharedFlow()
    )
}
