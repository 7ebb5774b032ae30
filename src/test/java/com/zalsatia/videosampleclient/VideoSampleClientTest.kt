/*
 * Checks that VideoSampleClient turns frames from a rear and a front ImageClient into exterior and
 * interior samples, and pins the rule that drops frames arriving too fast. A Robolectric shadow
 * stands in for the camera: every image read from an ImageReader gets the planes of
 * ShadowYuvSurfaceImage, a 4×2 frame of one grey.
 */
package com.zalsatia.videosampleclient

import android.graphics.Color
import android.media.Image
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.applicationclient.mock
import com.zalsatia.cameratypes.OrientationHint
import com.zalsatia.imageclient.ImageClient
import com.zalsatia.imageclient.yuv420888
import com.zalsatia.videosampleclient.model.ExteriorVideoSampleEvent
import com.zalsatia.videosampleclient.model.InteriorVideoSampleEvent
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowImageReader

/** The camera's frames: every image an ImageReader hands out is a flat YUV 4:2:0 frame of one colour. */
@Implements(className = "android.media.ImageReader\$SurfaceImage", isInAndroidSdk = false)
class ShadowYuvSurfaceImage : ShadowImageReader.ShadowSurfaceImage() {
    /**
     * A plane of size bytes, all equal to value; a pixel stride of 1 means the samples are packed,
     * not interleaved.
     */
    private class Plane(val value: Int, val size: Int, val stride: Int) : Image.Plane() {
        override fun getRowStride() = stride
        override fun getPixelStride() = 1
        /**
         * A new buffer on each call, so a consumer that reads one to the end leaves the next call
         * unaffected.
         */
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(ByteArray(size) { value.toByte() })
    }

    /**
     * The Y plane is 4×2 = 8 bytes at row stride 4; each chroma plane is subsampled to 2×1 = 2
     * bytes at row stride 2. A chroma of 128 is neutral, so the frame decodes to grey with R, G
     * and B equal to Y.
     */
    @Implementation
    protected fun getPlanes(): Array<Image.Plane> = arrayOf(
        Plane(Y, WIDTH * HEIGHT, WIDTH),
        Plane(128, WIDTH * HEIGHT / 4, WIDTH / 2),
        Plane(128, WIDTH * HEIGHT / 4, WIDTH / 2),
    )

    companion object {
        const val WIDTH = 4
        const val HEIGHT = 2
        const val Y = 150
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowYuvSurfaceImage::class])
class VideoSampleClientTest {
    private fun ImageClient.frame(orientationHint: OrientationHint, isExterior: Boolean) {
        val surface = createImageSurface()
        startImageAcquisition(orientationHint, isExterior)
        // Posting an empty canvas queues one frame on the surface; acquisition starts first so
        // that frame is taken with this hint and camera side.
        surface.unlockCanvasAndPost(surface.lockCanvas(null))
    }

    @Test
    fun `camera frames become exterior and interior samples`() = runBlocking {
        val rear = ImageClient.yuv420888(ShadowYuvSurfaceImage.WIDTH, ShadowYuvSurfaceImage.HEIGHT, 2, ApplicationClient.mock())
        val front = ImageClient.yuv420888(ShadowYuvSurfaceImage.WIDTH, ShadowYuvSurfaceImage.HEIGHT, 2, ApplicationClient.mock())
        val client = VideoSampleClient.live(2, rear, front)

        // Collection starts on another thread before any frame is posted and waits for two
        // samples, one per camera.
        val samples = async(Dispatchers.Default) { withTimeout(5_000) { client.videoSampleEventFlow.take(2).toList() } }
        withTimeout(5_000) {
            // Frames are posted only once both image flows have a subscriber, so no frame is
            // emitted before the client listens.
            while (listOf(rear, front).any { (it.imageEventFlow as MutableSharedFlow).subscriptionCount.value == 0 }) delay(10)
        }
        rear.frame(OrientationHint.ROTATION_90, isExterior = true)
        front.frame(OrientationHint.ROTATION_270, isExterior = false)

        val exterior = samples.await().filterIsInstance<ExteriorVideoSampleEvent>().single()
        val interior = samples.await().filterIsInstance<InteriorVideoSampleEvent>().single()
        // The orientation hints come through as degrees.
        assertEquals(90, exterior.rotationAngle)
        assertEquals(270, interior.rotationAngle)
        assertEquals(ShadowYuvSurfaceImage.WIDTH, exterior.width)
        val y = ShadowYuvSurfaceImage.Y
        // With neutral chroma, pixel (1,1) should be grey at Y = 150 in each channel.
        assertEquals(Color.rgb(y, y, y), exterior.image.getPixel(1, 1))
    }

    @Test
    fun `samples closer than the frame interval less two frames are dropped`() {
        // At 2 FPS a gap of 432 ms is dropped and 433 ms is kept, so the cut sits 67 ms below the
        // 500 ms interval.
        assertTrue(shouldKeepImage(2, 0L, 5L))
        assertFalse(shouldKeepImage(2, 1_000L, 1_432L))
        assertTrue(shouldKeepImage(2, 1_000L, 1_433L))
        // an FPS of 0 counts as 1
        assertFalse(shouldKeepImage(0, 1_000L, 1_932L))
        // At FPS 0, treated as 1, the cut sits at 933 ms, again 67 ms below the 1000 ms interval.
        assertTrue(shouldKeepImage(0, 1_000L, 1_933L))
    }
}
