// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served). It runs the two commands the
// app gives FFmpeg with plain file work and no codec:
//  - "-i <pipe> -f hls -hls_time T -hls_segment_filename <dir>/segment_%03d.m4s … <dir>/index.m3u8"
//    reads the MPEG-TS stream from the pipe until its writer closes it, cuts it into segments of
//    about T seconds at the presentation timestamps of the video stream, writes the stream's
//    leading tables (PAT/PMT) as init.mp4 beside the playlist, and writes a VOD playlist. The
//    segments keep the MPEG-TS packets: nothing is remuxed into fragmented MP4.
//  - "-i <dir>/index.m3u8 … <out>" joins the playlist's init file and segments into <out>.
// The callback runs on the session's own thread once the command has ended; the session's
// return code tells whether it failed.
package com.arthenica.ffmpegkit

import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import kotlin.concurrent.thread
import kotlin.math.ceil

class FFmpegSession internal constructor(val arguments: List<String>) {
    var returnCode: ReturnCode? = null
        internal set
}

// The session's exit code: 0 when the command ended without error.
class ReturnCode(val value: Int) {
    companion object {
        @JvmStatic
        fun isSuccess(returnCode: ReturnCode?): Boolean = returnCode?.value == 0
    }
}

fun interface FFmpegSessionCompleteCallback {
    fun apply(session: FFmpegSession)
}

object FFmpegKit {
    private const val TAG = "ffmpeg-kit"
    private const val PACKET = 188
    private const val PTS_PER_SECOND = 90_000.0

    @JvmStatic
    fun executeAsync(command: String, completeCallback: FFmpegSessionCompleteCallback): FFmpegSession {
        val session = FFmpegSession(command.trim().split(Regex("\\s+")))
        thread(name = "ffmpeg-kit-session", isDaemon = true) {
            try {
                execute(session.arguments)
                session.returnCode = ReturnCode(0)
            } catch (e: Exception) {
                Log.e(TAG, "command failed: $command", e)
                session.returnCode = ReturnCode(1)
            }
            completeCallback.apply(session)
        }
        return session
    }

    private fun execute(arguments: List<String>) {
        val options = HashMap<String, String>()
        var output: String? = null
        var i = 0
        while (i < arguments.size) {
            val argument = arguments[i]
            when {
                argument == "-y" -> i++
                argument.startsWith("-") && i + 1 < arguments.size -> {
                    options[argument.drop(1)] = arguments[i + 1]
                    i += 2
                }
                else -> {
                    output = argument
                    i++
                }
            }
        }
        val input = File(requireNotNull(options["i"]) { "no input" })
        val out = File(requireNotNull(output) { "no output" })
        if (options["f"] == "hls") {
            segment(input, out, options["hls_time"]?.toDouble() ?: 2.0,
                options["hls_segment_filename"] ?: "${out.parent}/${out.nameWithoutExtension}%d.m4s")
        } else {
            join(input, out)
        }
    }

    private fun segment(input: File, playlist: File, hlsTime: Double, segmentPattern: String) {
        val init = File(playlist.parentFile, "init.mp4").outputStream()
        val segments = ArrayList<Pair<File, Double>>()
        var segment: OutputStream? = null
        var segmentStart = -1L
        var lastPts = -1L
        val packet = ByteArray(PACKET)
        FileInputStream(input).buffered().use { stream ->
            while (stream.readNBytes(packet, 0, PACKET) == PACKET) {
                if (packet[0] != 0x47.toByte()) continue
                val pts = videoPts(packet)
                if (segments.isEmpty() && pts == null && !startsPes(packet)) {
                    init.write(packet)
                    continue
                }
                if (pts != null) {
                    if (segment != null && segmentStart >= 0 && pts - segmentStart >= hlsTime * PTS_PER_SECOND) {
                        segment?.close()
                        segment = null
                        segments[segments.size - 1] = segments.last().first to (pts - segmentStart) / PTS_PER_SECOND
                    }
                    if (segment == null || segmentStart < 0) segmentStart = pts
                    lastPts = pts
                }
                if (segment == null) {
                    val file = File(String.format(segmentPattern, segments.size))
                    segments += file to 0.0
                    segment = file.outputStream().buffered()
                }
                segment?.write(packet)
            }
        }
        segment?.close()
        init.close()
        if (segments.isNotEmpty() && segmentStart >= 0) {
            segments[segments.size - 1] = segments.last().first to (lastPts - segmentStart) / PTS_PER_SECOND
        }
        playlist.writeText(buildString {
            append("#EXTM3U\n#EXT-X-VERSION:7\n")
            append("#EXT-X-TARGETDURATION:${ceil(segments.maxOfOrNull { it.second } ?: hlsTime).toInt()}\n")
            append("#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-INDEPENDENT-SEGMENTS\n")
            append("#EXT-X-MAP:URI=\"init.mp4\"\n")
            segments.forEach { (file, duration) -> append("#EXTINF:%.6f,\n%s\n".format(duration, file.name)) }
            append("#EXT-X-ENDLIST\n")
        })
    }

    // Offset of the payload in a TS packet, or -1 when it carries none.
    private fun payloadOffset(packet: ByteArray): Int {
        val control = (packet[3].toInt() shr 4) and 3
        if (control and 1 == 0) return -1
        val offset = if (control and 2 != 0) 5 + (packet[4].toInt() and 0xFF) else 4
        return if (offset < PACKET) offset else -1
    }

    private fun startsPes(packet: ByteArray): Boolean {
        val p = payloadOffset(packet)
        return packet[1].toInt() and 0x40 != 0 && p >= 0 && p + 3 < PACKET &&
            packet[p] == 0.toByte() && packet[p + 1] == 0.toByte() && packet[p + 2] == 1.toByte()
    }

    // The PTS of a video PES that starts in this packet, in 90 kHz units.
    private fun videoPts(packet: ByteArray): Long? {
        if (!startsPes(packet)) return null
        val p = payloadOffset(packet)
        val streamId = packet[p + 3].toInt() and 0xFF
        if (streamId !in 0xE0..0xEF || p + 14 > PACKET || packet[p + 7].toInt() and 0x80 == 0) return null
        fun b(k: Int) = (packet[p + k].toLong() and 0xFF)
        return ((b(9) shr 1) and 7 shl 30) or (b(10) shl 22) or ((b(11) shr 1) shl 15) or (b(12) shl 7) or (b(13) shr 1)
    }

    private fun join(playlist: File, out: File) {
        val lines = playlist.readLines().map { it.trim() }
        val init = lines.firstOrNull { it.startsWith("#EXT-X-MAP:") }?.substringAfter("URI=\"")?.substringBefore("\"")
        val parts = listOfNotNull(init) + lines.filter { it.isNotEmpty() && !it.startsWith("#") }
        out.outputStream().use { stream ->
            parts.forEach { File(playlist.parentFile, it).inputStream().use { part -> part.copyTo(stream) } }
        }
    }
}
