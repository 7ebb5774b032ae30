/*
 * Draws a premium subscription prompt: a bold title, a regular-weight description and a
 * right-aligned learn-more button. The title and description take their color from the theme's
 * card text tint. The view keeps no state of its own and only passes button taps on to the
 * caller's callback.
 */
package com.zalsatia.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalsatia.driverdesign.res.ThemeClient

@Composable
fun SubscribeToPremiumView(
    theme: ThemeClient,
    onLearnMoreTapped: () -> Unit
) {
    // Items sit 8 dp apart, and the button row adds another 8 dp of top padding, so the gap above
    // the button is 16 dp.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(id = R.string.profile_accountcard_subscribe_title),
            modifier = Modifier.fillMaxWidth(),
            color = theme.cardTextTintColor(),
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.proxima_nova_bold)),
        )

        Text(
            text = stringResource(id = R.string.profile_accountcard_subscribe_description),
            color = theme.cardTextTintColor(),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.proxima_nova_regular)),
        )

        // The row fills the width and uses End arrangement, which pushes the button to the right
        // edge.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.End,
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
        ) {
            TextButton(
                onClick = onLearnMoreTapped,
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
            ) {
                // Unlike the texts above, this label sets no color or font, so it uses the
                // TextButton's own content color and default text style.
                Text(text = stringResource(id = R.string.headernewcard_learnmore_btn_title))
            }
        }
    }
}
