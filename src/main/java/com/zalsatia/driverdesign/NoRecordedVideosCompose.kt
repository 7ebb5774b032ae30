/*
 * Shows an empty state for a list of recorded videos: a column holding an illustration, a bold
 * message and a primary button that runs the caller's action. Both texts come in as parameters and
 * are not read from resources here. The button is the shared PrimaryButton, filled with an icon
 * and a label placed side by side.
 */
package com.zalsatia.driverdesign

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zalsatia.driverdesign.res.GRAY_BLUE_60
import com.zalsatia.driverdesign.res.fontFamily
import com.zalsatia.driverdesign.res.mediumFontSize
import com.zalsatia.driverdesign.res.mediumPadding
import com.zalsatia.driverdesign.res.smallFontSize
import com.zalsatia.driverdesign.res.standardPadding

@Composable
fun NoRecordedVideos(
    onClickAction: () -> Unit,
    noRecordedVideos: String,
    takeATrip: String
) {
    // The column has no size modifier, so it wraps its content, and vertical centering only takes
    // effect when the parent gives it extra height.
    Column(
        modifier = Modifier
            .padding(standardPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it; Fit scales it to the fixed 150dp height without changing its aspect ratio.
        Image(
            painter = painterResource(R.drawable.trip_cloud_emptystate),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = mediumPadding)
                .height(150.dp),
            contentScale = ContentScale.Fit
        )
        Text(
            text = noRecordedVideos,
            modifier = Modifier
                .padding(bottom = standardPadding),
            color = Color.GRAY_BLUE_60,
            fontSize = mediumFontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily
        )
        // The spacer adds mediumPadding on top of the text's standardPadding bottom padding, so
        // the gap before the button is the sum of the two.
        Spacer(modifier = Modifier.height(mediumPadding))
        PrimaryButton(
            onClick = onClickAction,
        ) {
            // Icon and label sit 10dp apart, and the pair is centered horizontally inside the
            // button.
            Row(
                horizontalArrangement = Arrangement.spacedBy(
                    10.dp, alignment = Alignment.CenterHorizontally
                ),
                verticalAlignment = Alignment.Top,
            ) {
                // The tint recolors the whole drawable to white so that it matches the white label
                // on the button's colored background.
                Image(
                    painter = painterResource(R.drawable.ic_driver_cloud_black),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(Color.White)
                )
                // Limiting the label to one line keeps the button's height fixed when a long text
                // is passed in.
                Text(
                    text = takeATrip,
                    color = Color.White,
                    fontSize = smallFontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    maxLines = 1
                )
            }
        }

    }
}
