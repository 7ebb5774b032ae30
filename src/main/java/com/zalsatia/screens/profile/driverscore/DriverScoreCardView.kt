/*
 * Draws a card with a circular score ring on the left and a title and description on the right,
 * all driven by one progress fraction. A custom layout pass sizes the ring's box, a canvas paints
 * a full gray circle with a teal arc over it, and a centered number shows the score out of 100.
 * When progress is zero or below, the number becomes a dash and both texts switch to the not-valid
 * strings.
 */
package com.zalsatia.screens.profile.driverscore

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalsatia.driverdesign.res.GRAY
import com.zalsatia.driverdesign.res.GRAY_BLUE_50
import com.zalsatia.driverdesign.res.TEAL_50
import com.zalsatia.driverdesign.res.ThemeClient
import com.zalsatia.screens.profile.R
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A progress of 1 means a full ring and a score of 100. strokeWidth is in raw pixels, because
 * drawing-scope Stroke widths are not in dp.
 */
@Composable
fun DriverScoreCardView(
    modifier: Modifier = Modifier,
    theme: ThemeClient,
    progress: Float,
    strokeWidth: Float = 42f
) {
    Card(
        shape = RoundedCornerShape(15.dp),
        colors = CardDefaults.cardColors(containerColor = theme.cardBackgroundColor())
    ) {
        Row(
            modifier = Modifier
                .padding(18.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(18.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The caller's modifier is applied to the ring box rather than the card, so anything
            // passed in affects only the ring.
            Box(
                modifier = modifier
                    // Ring is 35% of the available width, capped at 100dp
                    .layout { measurable, constraints ->
                        val size = min((constraints.maxWidth * 0.35f).toInt(), 100.dp.roundToPx())
                        // The min bounds are zeroed and both max bounds are set to size, so the
                        // box, which fills the limit, ends up a size-by-size square.
                        val placeable = measurable.measure(
                            constraints.copy(
                                minWidth = 0,
                                maxWidth = size,
                                minHeight = 0,
                                maxHeight = size
                            )
                        )
                        // The reported size equals the measured content, so the row's 18dp spacing
                        // starts right after the ring.
                        layout(placeable.width, placeable.height) {
                            placeable.placeRelative(0, 0)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // Without a radius, the circle centers in the canvas with radius half its smaller
                // side. The stroke straddles that edge, so half its width spills past the box
                // bounds.
                Canvas(modifier = Modifier.fillMaxSize()) {
                    drawCircle(
                        color = Color.GRAY,
                        style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                    )
                    // Starting at -90 degrees puts the arc's start at the top. A progress of 0.75
                    // sweeps 270 degrees clockwise over the gray circle drawn first.
                    drawArc(
                        color = Color.TEAL_50,
                        startAngle = -90f,
                        sweepAngle = 360 * progress.coerceAtLeast(0f),
                        useCenter = false,
                        style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                    )
                }
                // A progress of 0.834 shows "83". The if yields either a String or an Int, and
                // toString gives both the same type.
                Text(
                    modifier = Modifier
                        .padding(18.dp),
                    text = (if (progress <= 0) "-" else (100 * progress).roundToInt()).toString(),
                    color = Color.GRAY_BLUE_50,
                    fontSize = 30.sp,
                    fontFamily = FontFamily(Font(R.font.proxima_nova_bold))
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // This uses the same progress > 0 test as the dash, so the title, the description
                // and the number always switch together.
                Text(
                    text = if (progress > 0) stringResource(id = R.string.profile_driverscore_valid_title) else stringResource(id = R.string.profile_driverscore_notvalid_title),
                    fontSize = 22.sp,
                    fontFamily = FontFamily(Font(R.font.proxima_nova_bold))
                )
                Text(
                    text = if (progress > 0) stringResource(id = R.string.profile_driverscore_valid_description) else stringResource(
                        id = R.string.profile_driverscore_notvalid_description
                    ),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.proxima_nova_regular))
                )
            }
        }
    }

}
