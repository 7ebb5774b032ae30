/*
 * Creates a MediaRecordingClient whose lambdas share local state. createMediaRecorder prepares a
 * MediaRecorder that writes MPEG-2 TS into a pipe. startRecording starts the recorder, runs FFmpeg
 * on an IO coroutine to build an fMP4 HLS playlist, and copies the pipe into FFmpeg's input.
 * stopRecording releases the recorder and closes the write end. Calls must follow that order, and
 * closing the write end is what lets the copy loop and then FFmpeg finish.
 */
package com.zalsatia.mediarecordingclient

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaRecorder
import android.os.ParcelFileDescriptor
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.zalsatia.applicationclient.ApplicationClient
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The context-taking MediaRecorder constructor is reached only when sdkVersion is 31 or higher.
 */
@SuppressLint("NewApi")
fun MediaRecordingClient.Companion.mediaRecorder(
    context: Context,
    applicationClient: ApplicationClient,
    directoryName: String
): MediaRecordingClient {

    // State shared by the three lambdas; each createMediaRecorder call replaces the recorder and
    // both pipe ends.
    var mediaRecorder: MediaRecorder? = null
    var ffmpegPipeAdress: String? = null
    var mediaRecorderReadEnd: ParcelFileDescriptor? = null
    var mediaRecorderWriteEnd: ParcelFileDescriptor? = null
    val ioScope = CoroutineScope(Dispatchers.IO)
    var orientationDegrees = 0

    return MediaRecordingClient(
        createMediaRecorder = { cameraConfiguration, orientationHint ->
            val recorder =
                if (applicationClient.sdkVersion().value >= 31) MediaRecorder(context) else MediaRecorder()
            with(recorder) {
                // Sources must be set before setOutputFormat, and encoders after it, as
                // MediaRecorder's call order requires.
                if (cameraConfiguration.shouldRecordAudio) {
                    setAudioSource(MediaRecorder.AudioSource.DEFAULT)
                }
                setVideoSource(MediaRecorder.VideoSource.SURFACE)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_2_TS)
                // Uses the upper bound of the frame-rate range, so a 15..30 range records at 30
                // fps.
                setVideoFrameRate(cameraConfiguration.quality.frameRate.upper)
                setVideoEncodingBitRate(cameraConfiguration.quality.videoEncodingBitRate)
                if (cameraConfiguration.shouldRecordAudio) {
                    setAudioEncodingBitRate(cameraConfiguration.quality.audioEncodingBitRate)
                    setAudioSamplingRate(cameraConfiguration.quality.audioEncodingSamplingRate)
                    setAudioChannels(1)
                }
                setVideoSize(
                    cameraConfiguration.quality.resolution.width,
                    cameraConfiguration.quality.resolution.height,
                )
                setOrientationHint(orientationHint.degrees)
                // Kept so the FFmpeg completion callback can write this rotation into the
                // playlist.
                orientationDegrees = orientationHint.degrees
                // The recorder writes to the write end, and startRecording drains the read end
                // into FFmpeg.
                val mediaPipe = ParcelFileDescriptor.createPipe()
                mediaRecorderReadEnd = mediaPipe[0]
                mediaRecorderWriteEnd = mediaPipe[1]
                setOutputFile(mediaRecorderWriteEnd?.fileDescriptor)

                if (cameraConfiguration.shouldRecordAudio) {
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                }
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                try {
                    // On failure the recorder and both pipe ends are released before rethrowing,
                    // and mediaRecorder keeps its previous value.
                    prepare()
                } catch (e: Exception) {
                    release()
                    mediaRecorderReadEnd?.close()
                    mediaRecorderWriteEnd?.close()
                    throw e
                }

            }
            mediaRecorder = recorder
            recorder.surface
        },
        startRecording = { videoDirectoryGetter ->
            mediaRecorder?.start()
            val mainFolder = videoDirectoryGetter()
            File("$mainFolder/$directoryName").mkdirs()
            val indexFile = File("$mainFolder/$directoryName/index.m3u8")
            ffmpegPipeAdress = FFmpegKitConfig.registerNewFFmpegPipe(context)
            val videoAudioCodec = """
                -c:v copy -c:a aac -bsf:a aac_adtstoasc
                """.trimIndent()
            ioScope.launch {
                // Writes roughly 6-second fMP4 segments named segment_000.m4s, segment_001.m4s and
                // so on, listed in index.m3u8; -y overwrites old output and -c:v copy keeps the
                // H.264 stream unencoded.
                val ffmpegCommand =
                    """
                    -protocol_whitelist file,http,https,tcp,tls -y -i $ffmpegPipeAdress -f hls -hls_playlist_type vod -hls_time 6 -hls_flags independent_segments -hls_segment_type fmp4 -hls_segment_filename $mainFolder/$directoryName/segment_%03d.m4s $videoAudioCodec ${indexFile.path}
                    """.trimIndent()
                // Runs once FFmpeg ends, which follows the copy loop closing the pipe, and appends
                // the rotation captured at creation.
                FFmpegKit.executeAsync(ffmpegCommand) {
                    val metadata =
                        "#DRIVER-METADATA-ROTATION-DEGREES: $orientationDegrees"
                    indexFile.appendText(
                        metadata
                    )
                }
            }
            // Forwards the recorder's output into the FFmpeg input pipe
            val readEnd = mediaRecorderReadEnd
            mediaRecorderReadEnd = null
            val pipeAddress = ffmpegPipeAdress
            ioScope.launch {
                // Uses local copies, and the shared read end was nulled above, so only this
                // coroutine closes it.
                try {
                    // copyTo blocks until the read end ends. Closing the write end in
                    // stopRecording ends this loop, and any resulting exception is logged below.
                    FileInputStream(readEnd?.fileDescriptor).use { input ->
                        pipeAddress?.let { pipe ->
                            FileOutputStream(File(pipe)).use { output ->
                                input.copyTo(output)
                            }
                        }
                    }
                } catch (e: Exception) {
                    Timber.e("Error in media pipe: ${e.message}")
                } finally {
                    readEnd?.close()
                    // Closing the FFmpeg pipe ends its input even after a failed copy, letting
                    // FFmpeg finalize the playlist.
                    FFmpegKitConfig.closeFFmpegPipe(pipeAddress)
                }
            }
        },
        stopRecording = {
            try {
                // stop throws a RuntimeException when no valid data was recorded; both catches
                // only log, so cleanup still runs.
                mediaRecorder?.stop()
                mediaRecorder?.reset()
            } catch (e: IllegalStateException) {
                Timber.e(e)
            } catch (e: java.lang.RuntimeException) {
                Timber.e(e)
            } finally {
                // Release runs even after a failed stop, and nulling the recorder makes a repeated
                // call skip it.
                mediaRecorder?.release()
                mediaRecorder = null
                mediaRecorderWriteEnd?.close()
                // Still set only when startRecording never handed it to the copy loop.
                mediaRecorderReadEnd?.close()
            }
        }
    )
}
