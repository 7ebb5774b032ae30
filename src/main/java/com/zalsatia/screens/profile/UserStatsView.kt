/*
 * Draws the user's statistics as a white card with 15 dp rounded corners. All content goes to
 * UserStatsViewContent, which receives the caller's count, hours, distance and modifier along with
 * fixed paddings, colours and three ProximaNova text styles. Because every size and style is fixed
 * here, callers can change only the data and the content modifier.
 */
package com.zalsatia.screens.profile

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalsatia.driverdesign.ProximaNova
import com.zalsatia.driverdesign.res.TEAL_50
import com.zalsatia.driverdesign.res.ThemeClient

/**
 * hours arrives as an already formatted String and distance as a FormattedDistance. This
 * composable does no conversion itself; it passes count, hours and distance through unchanged.
 */
@Composable
fun UserStatsView(
    modifier: Modifier = Modifier,
    theme: ThemeClient,
    count: Int,
    hours: String,
    distance: FormattedDistance
) {
  // The label and stats styles both use weight 600 at 12 sp, and the headline style uses weight
  // 700 at 24 sp. FontWeight accepts only values from 1 to 1000, so a weight outside that range
  // would fail when the card composes.
  val shape: Shape = RoundedCornerShape(15.dp)
  // The card itself takes the plain Modifier; the caller's modifier goes to the content.
  Card(
      colors = CardDefaults.cardColors(containerColor = Color.White),
      shape = shape,
      content = {
        UserStatsViewContent(
            distanceStartPadding = 18.dp,
            distanceTopPadding = 18.dp,
            labelTextStyle =
                androidx.compose.ui.text.TextStyle(
                    fontSize = 12.sp,
                    fontWeight =
                        androidx.compose.ui.text.font.FontWeight(
                            weight = (
                                600
                                ).toInt()
                        ),
                    fontFamily =
                        ProximaNova
                ),
            modifier = modifier,
            countVerticalPadding = 87.dp,
            countHorizontalPadding = 4.dp,
            statsPadding = 8.dp,
            updatesPadding = 10.dp,
            barWidth = 2.dp,
            barColor = Color.TEAL_50,
            hoursVerticalPadding = 10.dp,
            count = count,
            dividerColor = Color.Black,
            zalsatiaTextStyle =
                androidx.compose.ui.text.TextStyle(
                    fontSize = 24.sp,
                    fontWeight =
                        androidx.compose.ui.text.font.FontWeight(
                            weight = (
                                    700
                                    ).toInt()
                        ),
                    fontFamily =
                        ProximaNova
                ),
            statsTextStyle =
                androidx.compose.ui.text.TextStyle(
                    fontSize = 12.sp,
                    fontWeight =
                        androidx.compose.ui.text.font.FontWeight(
                            weight = (
                                    600
                                    ).toInt()
                        ),
                    fontFamily =
                        ProximaNova
                ),
            hours = hours,
            distance = distance
        )
      }
  )
}
