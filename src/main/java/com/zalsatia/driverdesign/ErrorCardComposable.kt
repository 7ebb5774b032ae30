/*
 * Draws a full-width card that reports a loading failure. A fixed bold heading comes from the
 * loading_error string resource, followed by a thin divider and then the caller's message.
 * Padding, corner radius, font sizes and colors all come from the shared res values, so the card
 * follows the rest of the design system. It keeps no state and only recomposes when cardMessage
 * changes.
 */
package com.zalsatia.driverdesign

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.zalsatia.driverdesign.res.GRAY_BLUE_1
import com.zalsatia.driverdesign.res.GRAY_BLUE_10
import com.zalsatia.driverdesign.res.GRAY_BLUE_60
import com.zalsatia.driverdesign.res.GRAY_GREEN_100
import com.zalsatia.driverdesign.res.fontFamily
import com.zalsatia.driverdesign.res.headingFontSize
import com.zalsatia.driverdesign.res.largePadding
import com.zalsatia.driverdesign.res.lineThickness
import com.zalsatia.driverdesign.res.mediumFontSize
import com.zalsatia.driverdesign.res.smallPadding
import com.zalsatia.driverdesign.res.standardCornerRadius
import com.zalsatia.driverdesign.res.standardPadding

/**
 * cardMessage is shown as given with no line limit, so a long message wraps and the card grows
 * taller. An empty string still leaves its padding in place.
 */
@Composable
fun ErrorCardComposable(cardMessage: String) {
    // The bottom largePadding is applied outside the card and keeps space below it in a list or
    // column. wrapContentHeight lets the card's height follow its contents.
    Card(
        modifier = Modifier
            .padding(bottom = largePadding)
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(standardCornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = Color.GRAY_BLUE_1
        )
    ) {
        // Inner standardPadding keeps the heading, divider and message away from the rounded
        // edges.
        Column(
            modifier = Modifier
                .padding(standardPadding),
            horizontalAlignment = Alignment.Start
        ) {
            // spacedBy(smallPadding) puts gaps between the row's children, and CenterVertically
            // keeps them on one line.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = standardPadding
                    ),

                horizontalArrangement = Arrangement.spacedBy(smallPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The heading text comes from resources, so it follows the device locale, while
                // the message below does not.
                Text(
                    text = stringResource(R.string.loading_error),
                    color = Color.GRAY_GREEN_100,
                    fontSize = headingFontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily
                )
            }

            // The divider separates the heading from the message.
            HorizontalDivider(
                thickness = lineThickness,
                color = Color.GRAY_BLUE_10
            )

            // The smaller medium-weight gray text sets the message apart from the heading. The
            // bottom largePadding adds extra space before the card's lower edge.
            Text(
                text = cardMessage,
                modifier = Modifier
                    .padding(
                        top = smallPadding,
                        bottom = largePadding
                    ),
                color = Color.GRAY_BLUE_60,
                fontSize = mediumFontSize,
                fontWeight = FontWeight.Medium,
                fontFamily = fontFamily,
                textAlign = TextAlign.Left
            )

        }
    }
}
