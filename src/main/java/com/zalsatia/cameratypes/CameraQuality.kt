/*
 * Lists four capture tiers. Each bundles an output resolution, an aspect ratio, video and audio
 * bit rates, an audio sampling rate and a frame-rate range, all taken from CameraConstants. No
 * entry passes frameRate, so every tier gets DEFAULT_FRAME_RATE of 15 to 20. The extensions in
 * CameraQualityKt read resolution and aspectRatio and swap their width and height according to
 * display rotation.
 */
package com.zalsatia.cameratypes

import android.util.Range
import android.util.Size
import com.zalsatia.cameratypes.CameraConstants.Companion.FHD_AUDIO_ENCODING_BIT_RATE
import com.zalsatia.cameratypes.CameraConstants.Companion.FHD_AUDIO_ENCODING_SAMPLING_RATE
import com.zalsatia.cameratypes.CameraConstants.Companion.FHD_RESOLUTION
import com.zalsatia.cameratypes.CameraConstants.Companion.FHD_VIDEO_ENCODING_BIT_RATE
import com.zalsatia.cameratypes.CameraConstants.Companion.FULLSCREEN_ASPECT_RATIO
import com.zalsatia.cameratypes.CameraConstants.Companion.HD_AUDIO_ENCODING_BIT_RATE
import com.zalsatia.cameratypes.CameraConstants.Companion.HD_AUDIO_ENCODING_SAMPLING_RATE
import com.zalsatia.cameratypes.CameraConstants.Companion.HD_RESOLUTION
import com.zalsatia.cameratypes.CameraConstants.Companion.HD_VIDEO_ENCODING_BIT_RATE
import com.zalsatia.cameratypes.CameraConstants.Companion.NHD_AUDIO_ENCODING_BIT_RATE
import com.zalsatia.cameratypes.CameraConstants.Companion.NHD_AUDIO_ENCODING_SAMPLING_RATE
import com.zalsatia.cameratypes.CameraConstants.Companion.NHD_RESOLUTION
import com.zalsatia.cameratypes.CameraConstants.Companion.NHD_VIDEO_ENCODING_BIT_RATE
import com.zalsatia.cameratypes.CameraConstants.Companion.SD_AUDIO_ENCODING_BIT_RATE
import com.zalsatia.cameratypes.CameraConstants.Companion.SD_AUDIO_ENCODING_SAMPLING_RATE
import com.zalsatia.cameratypes.CameraConstants.Companion.SD_RESOLUTION
import com.zalsatia.cameratypes.CameraConstants.Companion.SD_VIDEO_ENCODING_BIT_RATE
import com.zalsatia.cameratypes.CameraConstants.Companion.WIDESCREEN_ASPECT_RATIO

/**
 * Every resolution and aspect ratio is stored in landscape, with width greater than height, and
 * the rotation helpers swap them for portrait displays.
 */
enum class CameraQuality(val resolution: Size,
                         val aspectRatio: Size,
                         val videoEncodingBitRate: Int,
                         val audioEncodingBitRate: Int,
                         val audioEncodingSamplingRate: Int,
                         val frameRate: Range<Int> = CameraConstants.DEFAULT_FRAME_RATE) {
    /**
     * NHD's 640x360 reduces exactly to 16:9, so it matches WIDESCREEN_ASPECT_RATIO.
     */
    NHD(NHD_RESOLUTION,
        WIDESCREEN_ASPECT_RATIO,
        NHD_VIDEO_ENCODING_BIT_RATE,
        NHD_AUDIO_ENCODING_BIT_RATE,
        NHD_AUDIO_ENCODING_SAMPLING_RATE),
    /**
     * SD is the only 4:3 tier, since 640x480 reduces to 4:3 and pairs with
     * FULLSCREEN_ASPECT_RATIO.
     */
    SD(SD_RESOLUTION,
        FULLSCREEN_ASPECT_RATIO,
        SD_VIDEO_ENCODING_BIT_RATE,
        SD_AUDIO_ENCODING_BIT_RATE,
        SD_AUDIO_ENCODING_SAMPLING_RATE),
    /**
     * HD's 1280x720 and FHD's 1920x1080 both reduce to 16:9, yet they use the same 2000000 video
     * bit rate as SD.
     */
    HD(HD_RESOLUTION,
        WIDESCREEN_ASPECT_RATIO,
        HD_VIDEO_ENCODING_BIT_RATE,
        HD_AUDIO_ENCODING_BIT_RATE,
        HD_AUDIO_ENCODING_SAMPLING_RATE),
    FHD(FHD_RESOLUTION,
        WIDESCREEN_ASPECT_RATIO,
        FHD_VIDEO_ENCODING_BIT_RATE,
        FHD_AUDIO_ENCODING_BIT_RATE,
        FHD_AUDIO_ENCODING_SAMPLING_RATE)
}
