// Stand-in for the avif coder (com.radzivon.bartoshyk.avif.coder.HeifCoder), which no registry here
// serves. It holds only the member the app calls and encodes through Bitmap.compress, so the frame
// samples are written as WebP/JPEG bytes under their .avif names rather than real AVIF.
package com.radzivon.bartoshyk.avif.coder

import android.graphics.Bitmap
import android.os.Build
import java.io.ByteArrayOutputStream

class HeifCoder {
    fun encodeAvif(bitmap: Bitmap, quality: Int): ByteArray {
        val format = if (Build.VERSION.SDK_INT >= 30) Bitmap.CompressFormat.WEBP_LOSSY else Bitmap.CompressFormat.JPEG
        return ByteArrayOutputStream().use { out ->
            check(bitmap.compress(format, quality, out)) { "Bitmap could not be encoded" }
            out.toByteArray()
        }
    }
}
