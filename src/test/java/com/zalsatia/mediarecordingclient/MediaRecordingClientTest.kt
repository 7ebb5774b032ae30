/*
 * Records from a camera configuration into a drive folder under filesDir and checks the output
 * laid out as HLS: an init.mp4 segment and an index.m3u8 playlist. The test polls the playlist
 * until a rotation line shows up, then stops the recorder. It finally checks that the playlist
 * ends with the end tag followed by the rotation in degrees.
 */
package com.zalsatia.mediarecordingclient

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.applicationclient.mock
import com.zalsatia.cameratypes.CameraConfiguration
import com.zalsatia.cameratypes.CameraQuality
import com.zalsatia.cameratypes.CaptureUseCase
import com.zalsatia.cameratypes.OrientationHint
import com.zalsatia.cameratypes.ViewPosition
import com.zalsatia.cameratypes.ViewScaleType
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaRecordingClientTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun `a recording goes into its folder as an HLS playlist with the rotation`() {
        val drive = File(context.filesDir, "factstore/drive-1")
        val client = MediaRecordingClient.mediaRecorder(context, ApplicationClient.mock(), "exterior_videos")
        val configuration = CameraConfiguration(
            "0", CaptureUseCase.RECORD, CameraQuality.NHD, ViewPosition.PRIMARY, true, ViewScaleType.FILL
        )

        client.createMediaRecorder(configuration, OrientationHint.ROTATION_90)
        // The folder path comes from a lambda; the files checked below sit in an exterior_videos
        // folder beneath it, the name given when the client was built.
        client.startRecording { drive.path }
        val playlist = File(drive, "exterior_videos/index.m3u8")
        val deadline = System.currentTimeMillis() + 5_000
        // Waits up to 5 s, checking every 10 ms, for text containing ROTATION; readTextOrEmpty
        // gives an empty string while the file does not yet exist.
        while (!playlist.readTextOrEmpty().contains("ROTATION")) {
            check(System.currentTimeMillis() < deadline) { "no playlist" }
            Thread.sleep(10)
        }
        client.stopRecording()

        assertTrue(File(drive, "exterior_videos/init.mp4").exists())
        // The rotation line must follow #EXT-X-ENDLIST directly, with 90 to match the ROTATION_90
        // hint passed when the recorder was created.
        assertTrue(playlist.readText().contains("#EXT-X-ENDLIST\n#DRIVER-METADATA-ROTATION-DEGREES: 90"))
    }

    private fun File.readTextOrEmpty() = if (exists()) readText() else ""
}
