/*
 * Shows a full-screen, scrollable white panel with two stacked sections: a padded column of text
 * and images, and below it a background image with a fade over its top. The only input is the
 * close callback, which runs when the X image is tapped. The popup does not hide itself, so the
 * caller must remove it from composition. Apart from the scroll state that Compose remembers, it
 * holds no state. Strings and images come from app resources, and sizes, fonts and the gray-green
 * color come from the driverdesign resources.
 */
package com.zalsatia.ecoperk

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalsatia.driverdesign.res.GRAY_GREEN_100
import com.zalsatia.driverdesign.res.extraLargePadding
import com.zalsatia.driverdesign.res.fontFamily
import com.zalsatia.driverdesign.res.headingFontSize
import com.zalsatia.driverdesign.res.largePadding
import com.zalsatia.driverdesign.res.learnMoreImageHeight
import com.zalsatia.driverdesign.res.smallFontSize
import com.zalsatia.driverdesign.res.standardPadding
import com.zalsatia.driverdesign.res.xSmallPadding

/**
 * Dismissal belongs to the caller: every recomposition rebuilds the same layout, and tapping close
 * only calls onClickCloseButton.
 */
@Composable
fun EcoPerkLearnMorePopup(onClickCloseButton: () -> Unit) {
    // Because verticalScroll measures its content with unbounded height, each child's fillMaxSize
    // fills only the width, and each child's height comes from its own content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        // Extra padding sits on the start, top and end only, so the last checked item ends flush
        // against the image section below.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = extraLargePadding,
                    top = largePadding,
                    end = extraLargePadding
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This image aligns to End while the column aligns to Start, which puts it in the
            // top-right corner. The tap area is just the image's own bounds, since it has no
            // padding or minimum size.
            Image(
                painter = painterResource(id = R.drawable.ic_x_button),
                contentDescription = stringResource(id = R.string.close_button),
                modifier = Modifier
                    .align(Alignment.End)
                    .clickable { onClickCloseButton() }
            )
            Image(
                painter = painterResource(id = R.drawable.eco_driver_logo_small),
                contentDescription = stringResource(id = R.string.eco_driver_logo),
                modifier = Modifier.align(Alignment.Start)
            )
            // With Color.Unspecified, Text falls back to the style's color and then to
            // LocalContentColor, so the caller's theme sets the heading color.
            Text(
                text = stringResource(id = R.string.environ_friendly_driving),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = largePadding),
                color = Color.Unspecified,
                fontSize = headingFontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily
            )
            Text(
                text = stringResource(id = R.string.eco_perk_description),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = standardPadding),
                color = Color.GRAY_GREEN_100,
                fontSize = smallFontSize,
                fontWeight = FontWeight.Medium,
                fontFamily = fontFamily
            )
            // Without fillMaxWidth, this label is only as wide as its text. The small bottom
            // padding keeps it close to the list that follows.
            Text(
                text = stringResource(id = R.string.start_planting_trees),
                modifier = Modifier.padding(top = extraLargePadding, bottom = xSmallPadding),
                color = Color.Unspecified,
                fontSize = smallFontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily
            )
            // The four conditions appear in the order written here, and each receives its string
            // already resolved.
            GreenCheckedItem(text = stringResource(id = R.string.drive_over_one_thousand_miles))
            GreenCheckedItem(text = stringResource(id = R.string.only_video_recordings))
            GreenCheckedItem(text = stringResource(id = R.string.limit_one_tree))
            GreenCheckedItem(text = stringResource(id = R.string.driver_sub_required))
        }

        // Box draws its children in order, so the gradient column is painted over the image, and
        // both start at the top-left corner. The gradient's endY is in pixels. Past that point the
        // gradient is clamped to transparent, so the rest of the image shows unchanged.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The learnMoreImageHeight is repeated in the gradient overlay, so change both together.
            // FillWidth scales the image to the full width.
            Image(
                painter = painterResource(id = R.drawable.ecoperk_learn_more_background),
                contentDescription = stringResource(id = R.string.tree_graphic),
                modifier = Modifier
                    .padding(top = 1.dp)
                    .height(learnMoreImageHeight.dp)
                    .fillMaxSize(),
                contentScale = ContentScale.FillWidth
            )

            // White-to-transparent fade laid over the top of the background image
            Column(
                modifier = Modifier.fillMaxSize().height(learnMoreImageHeight.dp).background(
                    Brush.verticalGradient(
                        colors = listOf(Color.White, Color.Transparent),
                        startY = 0f,
                        endY = 343f
                    )
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
            }
        }
    }
}
