/*
 * Draws a full-width status banner: an icon, a tappable title and, during an upload with positive
 * progress, a percentage label plus a thin progress bar underneath. The SyncStatus value supplies
 * the background colour, foreground colour, icon and title text, so the banner's look changes with
 * the status alone. An endless rotation animation keeps running, and the icon only turns while the
 * status is InProgress and spinning is true. A tap on the title passes the status shown at that
 * moment back through onTap.
 */
package com.zalsatia.driver.screens.drivedetails

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalsatia.driver.screens.gallery.model.SyncStatus
import com.zalsatia.driver.screens.gallery.model.SyncStatus.InProgress
import com.zalsatia.driver.screens.gallery.model.SyncStatus.Successful
import com.zalsatia.driverdesign.res.GRAY_BLUE_3
import com.zalsatia.driverdesign.res.TEAL_50

import kotlin.math.roundToInt

@Composable
fun GallerySyncStatusView(
    currentStatus: SyncStatus,
    value: Long,
    spinning: Boolean = true,

    onTap: (SyncStatus) -> Unit,
) {
    // The transition is created on every composition, whatever the status, so the animation clock
    // keeps running; only the rotate modifier below decides whether the angle is used.
    val infiniteTransition = rememberInfiniteTransition(label = "InProgressRotation")

    // Runs linearly from 0 to 360 degrees in 1500 ms and then restarts, so the icon makes one
    // steady full turn every 1.5 seconds with no easing at the seam.
    val rotationAngle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1_500,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart,
        ),
        label = "InProgressIconRotationAngle",
    )

    // Reads progress as a percentage and turns it into a 0–1 fraction: 42 gives 0.42 and 150 is
    // clamped to 1.0. A status other than InProgress, or a null progress, gives 0f. The same
    // fraction drives both the label and the bar width.
    val animatedProgress = (currentStatus as? InProgress)?.progress?.let { (it / 100f).coerceIn(0f, 1f) } ?: 0f
    // Turns the fraction back into a whole percentage for the label; for example 0.426 becomes
    // 42.6 and rounds to 43, and the result stays within 0 to 100.
    val progressPercent = (animatedProgress * 100).roundToInt().coerceIn(0, 100)

    val inProgress = currentStatus as? InProgress

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 2.dp,
                spotColor = Color.Black.copy(alpha = 0.2f),
            )
            .background(currentStatus.backgroundColor),
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 22.dp, vertical = 14.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Icon(
                painter = painterResource(currentStatus.icon),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .rotate(if (inProgress != null && spinning) rotationAngle else 0f),
                tint = currentStatus.foregroundColor,
            )
            Spacer(Modifier.width(12.dp))

            // Only the title is clickable, not the whole row. weight(1f) gives the title all the
            // spare width, which pushes the percentage label to the end of the row.
            Text(
                text = stringResource(currentStatus.titleResId),
                modifier = Modifier
                    .clickable {
                        onTap(currentStatus)
                    }
                    .weight(1f),
                color = currentStatus.foregroundColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textDecoration = if (currentStatus is Successful) TextDecoration.Underline else null,
            )

            // The label appears only for a positive progress, so a null or zero progress hides it.
            // The bar below uses the same condition, so the label and the bar always appear
            // together.
            if (inProgress?.progress != null && inProgress.progress > 0) {
                Text(
                    text = "$progressPercent%",
                    color = inProgress.foregroundColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        if (inProgress?.progress != null && inProgress.progress > 0) {
            // The track is a full-width, 5 dp strip in a half-transparent grey with square
            // corners.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(5.dp)
                    .background(Color.GRAY_BLUE_3.copy(alpha = 0.5f), RectangleShape),
            ) {
                // The fill takes animatedProgress of the track width, so 0.42 covers 42% of it.
                // Only its right-hand end is rounded, so the left edge stays flush with the track.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(animatedProgress)
                        .height(5.dp)
                        .background(Color.TEAL_50, RoundedCornerShape(topEnd = 6.dp, bottomEnd = 6.dp))
                        .clip(RoundedCornerShape(topEnd = 6.dp, bottomEnd = 6.dp)),
                )
            }
        }
    }
}
