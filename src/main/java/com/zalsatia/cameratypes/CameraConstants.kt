/*
 * Fixed resolutions, aspect ratios, a frame-rate range and encoder settings, grouped by quality
 * tier, which CameraQuality reads to build its entries.
 */
package com.zalsatia.cameratypes

import android.util.Range
import android.util.Size

class CameraConstants {
    companion object {
        val NHD_RESOLUTION = Size(640, 360)
        val SD_RESOLUTION = Size(640, 480)
        val HD_RESOLUTION = Size(1280, 720)
        val FHD_RESOLUTION = Size(1920, 1080)

        /**
         * Aspect ratios are Size(width, height) pairs, so 4:3 is Size(4, 3), not a pixel size.
         */
        val FULLSCREEN_ASPECT_RATIO = Size(4, 3)
        val WIDESCREEN_ASPECT_RATIO = Size(16, 9)

        /**
         * Inclusive range from 15 to 20; no CameraQuality entry overrides its frameRate, so every
         * tier uses this one.
         */
        val DEFAULT_FRAME_RATE = Range(15, 20)

        /**
         * Only the NHD video bit rate differs: SD, HD and FHD all share 2000000, and the audio
         * values are the same in all four tiers.
         */
        const val NHD_VIDEO_ENCODING_BIT_RATE = 1500000
        const val NHD_AUDIO_ENCODING_BIT_RATE = 64000
        const val NHD_AUDIO_ENCODING_SAMPLING_RATE = 44100

        const val SD_VIDEO_ENCODING_BIT_RATE = 2000000
        const val SD_AUDIO_ENCODING_BIT_RATE = 64000
        const val SD_AUDIO_ENCODING_SAMPLING_RATE = 44100

        const val HD_VIDEO_ENCODING_BIT_RATE = 2000000
        const val HD_AUDIO_ENCODING_BIT_RATE = 64000
        const val HD_AUDIO_ENCODING_SAMPLING_RATE = 44100

        const val FHD_VIDEO_ENCODING_BIT_RATE = 2000000
        const val FHD_AUDIO_ENCODING_BIT_RATE = 64000
        const val FHD_AUDIO_ENCODING_SAMPLING_RATE = 44100
    }
}
