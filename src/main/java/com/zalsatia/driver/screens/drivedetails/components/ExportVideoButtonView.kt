/*
 * Renders the drive-details share button and pulses its size while an export is running. The label
 * shows a pending text during export, and otherwise an exterior or interior text.
 * ExportVideoButtonView passes the whole button to Pulsating as its content. Pulsating always runs
 * its infinite animation but applies the scale only when pulsating is true.
 */
package com.zalsatia.driver.screens.drivedetails.components

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalsatia.driver.R
import com.zalsatia.driverdesign.PrimaryButton

@Composable
fun ExportVideoButtonView(
    modifier: Modifier = Modifier,
    isExteriorVideo: Boolean,
    isExporting: Boolean,
    onClick: () -> Unit
) {
    // The pulse follows isExporting, and onClick is handed to PrimaryButton whatever the export
    // state.
    Pulsating(pulsating = isExporting) {
        PrimaryButton(
            modifier = modifier,
            onClick = onClick,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_share_white_24dp),
                modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                contentDescription = "share video",
            )
            // isExporting is checked first, so the pending text wins over the exterior/interior
            // choice: isExporting=true with isExteriorVideo=true shows share_video_pending.
            Text(
                text = if (isExporting) {
                    stringResource(id = R.string.share_video_pending)
                } else if (isExteriorVideo) {
                    stringResource(id = R.string.share_video_exterior)
                } else {
                    stringResource(id = R.string.share_video_interior)
                },
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = FontFamily(
                    Font(R.font.proxima_nova_semibold)
                ),
            )
        }
    }
}

/**
 * Scales content by an animated factor when pulsating. targetValue is the peak scale, so the
 * default 1.1 means up to 10% larger.
 */
@Composable
fun Pulsating(
    pulsating: Boolean,
    targetValue: Float = 1.1f,
    content: @Composable () -> Unit
) {
    // The transition and animateFloat are called on every composition, whatever the value of
    // pulsating, so the animation keeps running when pulsating flips.
    val transition = rememberInfiniteTransition()
    // RepeatMode.Reverse moves the scale from 1 to 1.1 over 750 ms and back over 750 ms, which
    // makes one full pulse 1.5 s.
    val scale by transition.animateFloat(
        initialValue = 1f,
        targetValue = targetValue,
        animationSpec = infiniteRepeatable(
            animation = tween(750),
            repeatMode = RepeatMode.Reverse
        )
    )
    if (pulsating) {
        // Only this branch reads scale, so the content's size follows the animation only while
        // pulsating.
        Box(modifier = Modifier.scale(scale)) {
            content()
        }
    } else {
        content()
    }
}
