/*
 * Draws a profile stats card whose two parts overlap in one Box. One part is a column with the
 * distance text, its label and a divider. The other is a row with the trip count and hours, each
 * drawn by StatWithBar beside a vertical accent bar. The Box places both parts at its top start,
 * so the row's height on the card comes only from its own top padding, not from the column's
 * height.
 */
package com.zalsatia.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * The distance headline at the top, then trips and hours side by side, each after an accent bar.
 */
@Composable
fun UserStatsViewContent(
    modifier: Modifier = Modifier,
    count: Int,
    hours: String,
    distance: FormattedDistance,
    zalsatiaTextStyle: TextStyle,
    labelTextStyle: TextStyle,
    statsTextStyle: TextStyle,
    distanceStartPadding: Dp,
    distanceTopPadding: Dp,
    countVerticalPadding: Dp,
    countHorizontalPadding: Dp,
    statsPadding: Dp,
    updatesPadding: Dp,
    hoursVerticalPadding: Dp,
    barWidth: Dp,
    barColor: Color,
    dividerColor: Color,
) {
    Box(modifier = modifier.fillMaxWidth()) {
        // The end padding reuses distanceStartPadding, so the text and divider are inset equally
        // on both sides.
        Column(modifier = Modifier.padding(start = distanceStartPadding, top = distanceTopPadding, end = distanceStartPadding)) {
            // Value and unit are joined by a space, so a distance of 12.4 with unit km reads "12.4
            // km".
            Text(text = "${distance.distance} ${distance.unit}", style = zalsatiaTextStyle)
            Text(text = "Distance driven", style = labelTextStyle)
            HorizontalDivider(modifier = Modifier.padding(top = updatesPadding), color = dividerColor)
        }
        // The trips and hours row starts countVerticalPadding below the top of the card.
        Row(
            modifier = Modifier
                .padding(top = countVerticalPadding, start = distanceStartPadding - countHorizontalPadding, bottom = hoursVerticalPadding)
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(statsPadding),
        ) {
            // Each stat starts at distanceStartPadding minus countHorizontalPadding and indents
            // its text by twice that value past the bar. With 16.dp and 4.dp, the bar sits at
            // 12.dp and the text at 12.dp plus barWidth plus 8.dp.
            StatWithBar(count.toString(), "Trips", barWidth, barColor, countHorizontalPadding, statsTextStyle, labelTextStyle)
            StatWithBar(hours, "Hours", barWidth, barColor, countHorizontalPadding, statsTextStyle, labelTextStyle)
        }
    }
}

@Composable
private fun StatWithBar(
    value: String,
    label: String,
    barWidth: Dp,
    barColor: Color,
    padding: Dp,
    statsTextStyle: TextStyle,
    labelTextStyle: TextStyle,
) {
    Row {
        // fillMaxHeight takes the height that the parent row fixes with IntrinsicSize.Min, so each
        // bar matches the taller stat's text column instead of filling all available height.
        Box(modifier = Modifier.width(barWidth).fillMaxHeight().background(barColor))
        Column(modifier = Modifier.padding(start = padding * 2)) {
            Text(text = value, style = statsTextStyle)
            Text(text = label, style = labelTextStyle)
        }
    }
}
