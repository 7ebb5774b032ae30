/*
 * Draws a loading placeholder card with three rounded bars that shimmer in step. An infinite
 * transition moves a float from 0 to 1000 and back, and each frame that value becomes the end
 * point of one diagonal gradient brush. All three bars in the card's column paint with that same
 * brush.
 */
package com.zalsatia.driverdesign

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.zalsatia.driverdesign.res.GRAY_BLUE_1
import com.zalsatia.driverdesign.res.GRAY_BLUE_10
import com.zalsatia.driverdesign.res.cardCornerRadius
import com.zalsatia.driverdesign.res.largePadding
import com.zalsatia.driverdesign.res.lineThickness
import com.zalsatia.driverdesign.res.smallPadding
import com.zalsatia.driverdesign.res.standardButtonHeight
import com.zalsatia.driverdesign.res.standardCornerRadius
import com.zalsatia.driverdesign.res.standardPadding

// Shimmering placeholder card shown while content is loading.
@Composable
fun LoadingCardComposable(){
    // The faint middle stop is the moving highlight between two opaque edges.
    val gradient = listOf(
        Color.GRAY_BLUE_10,
        Color.GRAY_BLUE_10.copy(alpha = 0.2f),
        Color.GRAY_BLUE_10
    )

    val transition = rememberInfiniteTransition()
    // Each leg lasts 1000 ms and RepeatMode.Reverse runs it back, so a full sweep out and back
    // takes 2000 ms.
    val translateAnimationValue by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    // The same value is used for x and y, so the gradient runs along the 45-degree diagonal.
    // Offsets are in pixels, so at 500 the end is (500, 500) and the highlight sits near (250,
    // 250). Reading the animated value here rebuilds the brush on every frame.
    val brushValue = Brush.linearGradient(
        colors = gradient,
        start = Offset(0f, 0f),
        end = Offset(translateAnimationValue, translateAnimationValue)
    )

    Card(
        modifier = Modifier
            .padding(top = largePadding)
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(standardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = Color.GRAY_BLUE_1),
    ) {
        Column(
            modifier = Modifier.padding(standardPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Clip comes before background, so the gradient is painted only inside the rounded
            // shape.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(cardCornerRadius))
                    .height(24.dp)
                    .background(brushValue)
                    .fillMaxWidth()
            )

            HorizontalDivider(modifier = Modifier.padding(top = standardPadding), thickness = lineThickness, color = Color.GRAY_BLUE_10)

            // Padding is applied before clip and background, so the padded margin stays unpainted
            // around the 100 dp bar.
            Box(
                modifier = Modifier
                    .padding(top = smallPadding, bottom = largePadding)
                    .clip(RoundedCornerShape(cardCornerRadius))
                    .background(brushValue)
                    .height(100.dp)
                    .fillMaxWidth()
            )

            // This bar takes the standard button height, and its shimmer comes from the shared
            // brush.
            Box(
                modifier = Modifier
                    .height(standardButtonHeight)
                    .clip(RoundedCornerShape(cardCornerRadius))
                    .fillMaxWidth()
                    .background(brushValue)
            )
        }
    }
}
