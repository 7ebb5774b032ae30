// Stand-in for ffmpeg-kit's FFmpegKitConfig (com.arthenica:ffmpeg-kit, not served): named pipes
// for FFmpeg input, made with the host's mkfifo under the app's cache folder.
package com.arthenica.ffmpegkit

import android.content.Context
import android.util.Log
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

object FFmpegKitConfig {
    private val pipeIndex = AtomicInteger()

    /** Returns the path of a new named pipe, or null when it could not be made. */
    @JvmStatic
    fun registerNewFFmpegPipe(context: Context): String? {
        val pipe = File(File(context.cacheDir, "pipes").apply { mkdirs() }, "fk_pipe_${pipeIndex.incrementAndGet()}")
        pipe.delete()
        val exitCode = ProcessBuilder("mkfifo", pipe.path).redirectErrorStream(true).start().waitFor()
        if (exitCode != 0) {
            Log.e("ffmpeg-kit", "mkfifo failed for ${pipe.path}")
            return null
        }
        return pipe.path
    }

    /** Removes the pipe; a reader or writer that has it open keeps its end. */
    @JvmStatic
    fun closeFFmpegPipe(ffmpegPipePath: String?) {
        ffmpegPipePath?.let { File(it).delete() }
    }
}
