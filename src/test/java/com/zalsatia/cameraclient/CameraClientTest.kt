/*
 * Drives the camera2 CameraClient under Robolectric against one fake back-facing camera and checks
 * what reaches the capture session. ShadowRepeatingCaptureSession takes the place of the platform
 * session implementation and stores every repeating request in a static list. The test opens the
 * camera into a FrameLayout and polls until a request is stored and the playlist file exists under
 * the drive folder. It then closes the client and checks the request's capture intent and
 * frame-rate range, and that the viewfinder was placed into the layout. Nothing clears the static
 * list, so the single() check holds only while one test adds to it.
 */
package com.zalsatia.cameraclient

import android.app.Activity
import android.app.Application
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.camera.viewfinder.CameraViewfinder
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.applicationclient.mock
import com.zalsatia.cameratypes.CameraConfiguration
import com.zalsatia.cameratypes.CameraQuality
import com.zalsatia.cameratypes.CaptureUseCase
import com.zalsatia.cameratypes.ViewPosition
import com.zalsatia.cameratypes.ViewScaleType
import com.zalsatia.imageclient.ImageClient
import com.zalsatia.imageclient.yuv420888
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics

/** The camera's capture session, keeping the repeating requests it is given. */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
class ShadowRepeatingCaptureSession : ShadowCameraCaptureSessionImpl() {
    /**
     * Replaces the platform setRepeatingRequest so no real camera pipeline runs; it only records
     * the request and returns 1 as the sequence id the caller receives.
     */
    @Implementation
    override fun setRepeatingRequest(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
        repeatingRequests += request
        return 1
    }

    companion object {
        /**
         * A copy-on-write list lets the test thread read while another thread adds a request.
         */
        val repeatingRequests = CopyOnWriteArrayList<CaptureRequest>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRepeatingCaptureSession::class])
class CameraClientTest {
    /**
     * Gives up after 5 seconds by failing check with IllegalStateException; each pass idles the
     * main looper so callbacks posted there run before the condition is tested again.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun `camera2 opens the camera and a capture session and runs the recording request`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val preview = FrameLayout(activity).also { activity.setContentView(it) }
        val application = activity.application as Application
        // The fake camera gets a sensor orientation and a lens facing, and is registered under id
        // "0", the same id the configuration names first.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            shadowOf(it).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        }
        shadowOf(application.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        // The client gets this path through the lambda and writes exterior_videos/index.m3u8 under
        // it, which the wait below looks for.
        val drive = File(application.filesDir, "factstore/drive-1")
        val configuration = CameraConfiguration(
            "0", CaptureUseCase.RECORD, CameraQuality.NHD, ViewPosition.PRIMARY, false, ViewScaleType.FIT
        )
        val client = CameraClient.camera2(
            application,
            ApplicationClient.mock(),
            ImageClient.yuv420888(640, 360, 2, ApplicationClient.mock()),
            configuration,
            "exterior_videos",
            { drive.path },
        )

        client.openCamera(preview)
        // Both conditions are required: a stored request alone does not show that recording output
        // has reached the drive folder.
        waitFor { ShadowRepeatingCaptureSession.repeatingRequests.isNotEmpty() && File(drive, "exterior_videos/index.m3u8").exists() }
        client.close()

        val request = ShadowRepeatingCaptureSession.repeatingRequests.single()
        assertEquals(CaptureRequest.CONTROL_CAPTURE_INTENT_VIDEO_RECORD, request.get(CaptureRequest.CONTROL_CAPTURE_INTENT))
        // For equals to pass, NHD's frameRate must be the same range value the client put into
        // CONTROL_AE_TARGET_FPS_RANGE.
        assertEquals(CameraQuality.NHD.frameRate, request.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE))
        // The client adds one child view to the preview layout, and that view must contain the
        // viewfinder with this id.
        assertTrue(preview.getChildAt(0).findViewById<CameraViewfinder>(com.zalsatia.cameraviewclient.R.id.viewfinder_preview) != null)
    }
}
