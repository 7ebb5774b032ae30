// Stand-in for media3-exoplayer-hls (androidx.media3:media3-exoplayer-hls is not served in the
// version of the other media3 modules, and other versions break at run time). ExoPlayer's
// DefaultMediaSourceFactory loads HlsMediaSource.Factory by name for ".m3u8" items. This one plays
// a VOD playlist of local files as one progressive stream: the playlist's init section
// (EXT-X-MAP), then its segments back to back, read through ExoPlayer's own extractors.
package androidx.media3.exoplayer.hls

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import java.io.File
import java.io.InputStream
import java.io.SequenceInputStream
import java.util.Collections

class HlsMediaSource private constructor() {

    class Factory(@Suppress("UNUSED_PARAMETER") dataSourceFactory: DataSource.Factory) : MediaSource.Factory {
        private val progressive = ProgressiveMediaSource.Factory { PlaylistDataSource() }

        override fun setDrmSessionManagerProvider(provider: DrmSessionManagerProvider): MediaSource.Factory =
            apply { progressive.setDrmSessionManagerProvider(provider) }

        override fun setLoadErrorHandlingPolicy(policy: LoadErrorHandlingPolicy): MediaSource.Factory =
            apply { progressive.setLoadErrorHandlingPolicy(policy) }

        override fun getSupportedTypes(): IntArray = intArrayOf(C.CONTENT_TYPE_HLS)

        override fun createMediaSource(mediaItem: MediaItem): MediaSource = progressive.createMediaSource(mediaItem)
    }

    // The playlist's parts as one stream of bytes, opened at the position ExoPlayer asks for.
    private class PlaylistDataSource : BaseDataSource(false) {
        private var uri: Uri? = null
        private var stream: InputStream? = null
        private var remaining = 0L

        override fun open(dataSpec: DataSpec): Long {
            transferInitializing(dataSpec)
            val playlist = File(requireNotNull(dataSpec.uri.path))
            val lines = playlist.readLines().map { it.trim() }
            val init = lines.firstOrNull { it.startsWith("#EXT-X-MAP:") }
                ?.substringAfter("URI=\"")?.substringBefore("\"")
            val parts = (listOfNotNull(init) + lines.filter { it.isNotEmpty() && !it.startsWith("#") })
                .map { File(playlist.parentFile, it) }
            val length = parts.sumOf { it.length() }
            stream = SequenceInputStream(Collections.enumeration(parts.map { it.inputStream() })).also {
                it.skipNBytes(dataSpec.position)
            }
            remaining = if (dataSpec.length != C.LENGTH_UNSET.toLong()) dataSpec.length else length - dataSpec.position
            uri = dataSpec.uri
            transferStarted(dataSpec)
            return remaining
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            if (length == 0) return 0
            if (remaining == 0L) return C.RESULT_END_OF_INPUT
            val read = requireNotNull(stream).read(buffer, offset, minOf(length.toLong(), remaining).toInt())
            if (read == -1) return C.RESULT_END_OF_INPUT
            remaining -= read
            bytesTransferred(read)
            return read
        }

        override fun getUri(): Uri? = uri

        override fun close() {
            val opened = stream != null
            stream?.close()
            stream = null
            uri = null
            if (opened) transferEnded()
        }
    }
}
