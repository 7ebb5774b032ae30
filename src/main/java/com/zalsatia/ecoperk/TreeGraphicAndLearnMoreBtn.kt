/*
 * Shows a full-width tree background image with a trees-planted label and the tree count drawn
 * over its bottom-left corner, then places a learn-more button beneath it. The caller supplies the
 * count and the click callback, and nothing is stored here, so the view changes only when those
 * arguments change.
 */
package com.zalsatia.ecoperk

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.zalsatia.driverdesign.res.GRAY_BLUE_60
import com.zalsatia.driverdesign.res.GRAY_BLUE_80
import com.zalsatia.driverdesign.res.fontFamily
import com.zalsatia.driverdesign.res.mediumFontSize
import com.zalsatia.driverdesign.res.standardPadding
import com.zalsatia.driverdesign.res.xxLargeFontSize

/**
 * The count is rendered with toString, so it has no digit grouping (12000 shows as "12000") and a
 * negative value keeps its minus sign.
 */
@Composable
fun TreeGraphicAndLearnMoreBtn(
    treeCount: Int,
    onLearnMoreClicked: () -> Unit,
) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The image is drawn first so that the text column, drawn after it, sits on top.
            // FillWidth scales the height by the image's aspect ratio, so the box is as tall as
            // the scaled image. A null description leaves the image out of accessibility text.
            Image(
                painter = painterResource(R.drawable.eco_tree_background),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )

            // This pins the label and number to the image's bottom-left rather than its top.
            Column(
                modifier = Modifier.align(Alignment.BottomStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.trees_planted),
                    modifier = Modifier
                        .padding(start = standardPadding),
                    color = Color.GRAY_BLUE_60,
                    fontSize = mediumFontSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = fontFamily
                )

                Text(
                    text = treeCount.toString(),
                    modifier = Modifier
                        .padding(start = standardPadding),
                    color = Color.GRAY_BLUE_80,
                    fontSize = xxLargeFontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily
                )
            }
        }

        // The button sits below the image. Its start padding matches the text above, and each
        // click is passed on to the caller's callback.
        LearnMoreButton(
            modifier = Modifier
                .padding(
                    start = standardPadding,
                    end = standardPadding,
                ),
            onLearnMoreClicked = { onLearnMoreClicked() }
        )
    }
}
