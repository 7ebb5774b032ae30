/*
 * STAND-IN for com.lightspark compose-qr-code's QrCodeView (its POM imports a BOM that no registry
 * here serves). It encodes the text with ZXing's QR encoder (com.google.zxing:core) and draws the
 * dark modules, with a quiet zone, on a white Compose Canvas.
 */
package com.lightspark.composeqr

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.Encoder

private const val QUIET_ZONE_MODULES = 4

@Composable
fun QrCodeView(data: String, modifier: Modifier = Modifier) {
    val matrix = remember(data) { Encoder.encode(data, ErrorCorrectionLevel.M).matrix }
    Canvas(modifier.background(Color.White)) {
        val modules = matrix.width + 2 * QUIET_ZONE_MODULES
        // Whole pixels per module keep the edges sharp, so a camera (or ZXing) reads it.
        val cell = maxOf(1f, kotlin.math.floor(minOf(size.width, size.height) / modules))
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            if (matrix.get(x, y).toInt() == 1) {
                drawRect(
                    Color.Black,
                    Offset((x + QUIET_ZONE_MODULES) * cell, (y + QUIET_ZONE_MODULES) * cell),
                    Size(cell, cell)
                )
            }
        }
    }
}
