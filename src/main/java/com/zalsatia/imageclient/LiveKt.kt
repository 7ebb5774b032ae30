/*
 * Captures camera frames as YUV_420_888 through an ImageReader, throttles them to a maximum frame
 * rate, converts each kept frame to a bitmap and publishes it as an ImageEvent on a shared flow.
 * The factory's local variables are state shared by the ImageClient lambdas: createImageSurface
 * must run before startImageAcquisition, or a failure event is emitted instead of listening.
 * Frames arrive on a dedicated handler thread, and events are emitted from IO-dispatcher
 * coroutines. Errors are logged and published as ImageProviderFailed, and close releases the
 * reader and any pending job.
 */
package com.zalsatia.imageclient

import android.graphics.ImageFormat
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.Size

import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.imageclient.extensions.yuv420ToBitmap
import com.zalsatia.imageclient.model.ImageEvent
import com.zalsatia.imageclient.model.ImageProviderEvent
import com.zalsatia.imageclient.model.ImageProviderFailed
import com.zalsatia.imageclient.model.YuvImage

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * maxFPS must be greater than zero because it divides 1000 to give the minimum gap between kept
 * frames, so the default of 2 gives 500 ms.
 */
fun ImageClient.Companion.yuv420888(
    imageWidth: Int,
    imageHeight: Int,
    maxFPS: Int = 2,
    applicationClient: ApplicationClient,
): ImageClient {
    // Null until createImageSurface runs, and null again after close.
    var imageReader : ImageReader? = null

    // With no replay or buffer, emit suspends until current collectors take the event, and events
    // emitted while nobody collects are dropped.
    val flow : MutableSharedFlow<ImageProviderEvent> = MutableSharedFlow()

    // Set only on the failure path where startImageAcquisition finds no reader.
    var imageEventJob : Job? = null

    // Started at creation so the handler below gets a looper, and reader callbacks run on this
    // thread rather than the caller's.
    val imageThread = HandlerThread("com.zalsatia.imageclient-thread")
    imageThread.start()
    val imageHandler = Handler(imageThread.looper)

    return ImageClient(
        createImageSurface = {
            imageReader =
                if (applicationClient.sdkVersion().value >= 29) {
                    // On API 29 and above, the overload with usage flags is used, and at most 10
                    // images can be held at once.
                    ImageReader.newInstance(
                        imageWidth,
                        imageHeight,
                        ImageFormat.YUV_420_888, // YUV (YCrCb 4:2:0).
                        10,
                        3, // usage flags: CPU reads often.
                    )
                } else {
                    // Below API 29, the overload without usage flags is used.
                    ImageReader.newInstance(
                        imageWidth,
                        imageHeight,
                        ImageFormat.YUV_420_888, // YUV (YCrCb 4:2:0).
                        10,
                    )
                }
            imageReader!!.surface
        },
        startImageAcquisition = { orientationHint, isExterior ->
            val periodMs = (1000L / maxFPS)
            var lastImageMs = 0L

            val ir = imageReader
            if (ir != null) {
                // lastImageMs is local to each start call, so the first frame after every start is
                // always kept.
                ir.setOnImageAvailableListener(
                    { reader ->
                        try {
                            // Older queued frames are discarded, and a null result means no frame
                            // is ready.
                            val img = reader.acquireLatestImage() ?: return@setOnImageAvailableListener

                            img.use {
                                try {
                                    // The event carries wall-clock time, while throttling below
                                    // uses the image timestamp in nanoseconds.
                                    val timeMs = Date().time

                                    // skip if under time period
                                    val nowMs = img.timestamp / 1_000_000

                                    // For example, with periodMs 500 and the last kept frame at
                                    // 1000 ms, a frame at 1300 ms is skipped and one at 1500 ms is
                                    // kept.
                                    if (lastImageMs != 0L && nowMs - lastImageMs < periodMs) {
                                        it.close()
                                        return@use
                                    }

                                    lastImageMs = nowMs

                                    // Converted before closing because the conversion reads the
                                    // image planes.
                                    val bitmap = img.yuv420ToBitmap()
                                    val size = Size(img.width, img.height)

                                    // close the image before emitting.
                                    it.close()

                                    // Emission is moved off the handler thread so the suspending
                                    // emit does not hold up frame callbacks, and each frame gets
                                    // its own coroutine.
                                    CoroutineScope(Dispatchers.IO).launch {
                                        try {
                                            flow.emit(
                                                ImageEvent(
                                                    YuvImage(
                                                        image = bitmap,
                                                        width = size.width,
                                                        height = size.height,
                                                        orientationHint = orientationHint,
                                                        isExterior = isExterior,
                                                        timestamp = timeMs,
                                                    )
                                                )
                                            )
                                        } catch (throwable: Exception) {
                                            CoroutineScope(Dispatchers.IO).launch {
                                                flow.emit(ImageProviderFailed(throwable))
                                            }
                                            Timber.e(throwable)
                                        }
                                    }
                                } catch (throwable: OutOfMemoryError) {
                                    // OutOfMemoryError is an Error, not an Exception, so it needs
                                    // its own catch, for example when bitmap allocation fails.
                                    CoroutineScope(Dispatchers.IO).launch {
                                        flow.emit(ImageProviderFailed(throwable))
                                    }
                                    Timber.e(throwable)
                                } catch (throwable: Exception) {
                                    CoroutineScope(Dispatchers.IO).launch {
                                        flow.emit(ImageProviderFailed(throwable))
                                    }
                                    Timber.e(throwable)
                                }
                            }
                        } catch (throwable: Exception) {
                            // Covers failures in acquireLatestImage itself, such as the
                            // IllegalStateException it throws when the maximum number of images is
                            // already acquired.
                            CoroutineScope(Dispatchers.IO).launch {
                                flow.emit(ImageProviderFailed(throwable))
                            }
                            Timber.e(throwable)
                        }
                    },
                    imageHandler,
                )
            } else {
                imageEventJob =
                    CoroutineScope(Dispatchers.IO).launch {
                        flow.emit(
                            ImageProviderFailed(
                                IllegalStateException("ImageClient surface is null")
                            )
                        )

                        // After the failure is emitted, the job clears its own reference.
                        imageEventJob?.cancel()
                        imageEventJob = null
                    }
            }
            Unit
        },
        close = {
            imageReader?.close()
            imageReader = null

            imageEventJob?.cancel()
            imageEventJob = null
        },
        imageEventFlow = flow,
    )
}
