/*
 * Converts a YUV_420_888 Image into an ARGB_8888 Bitmap pixel by pixel, reading each plane through
 * its own row and pixel stride, so planar and interleaved chroma layouts index correctly.
 */
package com.zalsatia.imageclient.extensions

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.media.Image
import androidx.core.math.MathUtils
import java.nio.ByteBuffer

fun Image.yuv420ToBitmap(): Bitmap {
    // Any other format fails with IllegalArgumentException.
    require(format == ImageFormat.YUV_420_888) { "Invalid image format" }
    val yuvWidth = width
    val yuvHeight = height
    val argb8888 = IntArray(yuvWidth * yuvHeight)
    val yBuffer: ByteBuffer = planes[0].buffer // Y
    yBuffer.position(0)
    val uBuffer: ByteBuffer = planes[1].buffer // U
    uBuffer.position(0)
    val vBuffer: ByteBuffer = planes[2].buffer // V
    vBuffer.position(0)
    val yRowStride = planes[0].rowStride
    val yPixelStride = planes[0].pixelStride
    val uvRowStride = planes[1].rowStride
    val uvPixelStride = planes[1].pixelStride
    var r: Int
    var g: Int
    var b: Int
    var yValue: Int
    var uValue: Int
    var vValue: Int

    for (y in 0 until yuvHeight) {
        for (x in 0 until yuvWidth) {
            yValue = yBuffer[y * yRowStride + x * yPixelStride].toInt() and 0xFF
            // Chroma is subsampled 2x2, so pixel (5,3) reads chroma sample (2,1). The V plane is
            // indexed with the U plane strides.
            uValue = uBuffer[y / 2 * uvRowStride + x / 2 * uvPixelStride].toInt() and 0xFF
            vValue = vBuffer[y / 2 * uvRowStride + x / 2 * uvPixelStride].toInt() and 0xFF
            // Centres chroma at zero, so a mid-grey value of 128 adds no colour.
            uValue -= 128
            vValue -= 128

            // Clamping keeps channels in range; for example, Y=250 and V=100 give 250+137.07=387,
            // stored as 255.
            r = MathUtils.clamp((yValue + 1.370705F * vValue).toInt(), 0, 255)
            g = MathUtils.clamp((yValue - 0.698001F * vValue - 0.337633F * uValue).toInt(), 0, 255)
            b = MathUtils.clamp((yValue + 1.732446F * uValue).toInt(), 0, 255)
            // Alpha is fixed at 255 (opaque), and channels pack as ARGB from high byte to low.
            argb8888[y * yuvWidth + x] = (255 and 0xFF shl 24
                    or (r and 0xFF shl 16)
                    or (g and 0xFF shl 8)
                    or (b and 0xFF))
        }
    }

    return Bitmap.createBitmap(argb8888, yuvWidth, yuvHeight, Bitmap.Config.ARGB_8888)
}
