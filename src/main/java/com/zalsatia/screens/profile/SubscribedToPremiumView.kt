/*
 * Shows the account card block for a premium subscriber: a full-width gray caption above a row
 * that pairs a description with an underlined link-style button. The only behaviour passed in is
 * onManageAccount, which runs when that button is tapped.
 */
package com.zalsatia.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalsatia.driverdesign.res.GRAY_BLUE_40
import com.zalsatia.driverdesign.res.ThemeClient

@Composable
fun SubscribedToPremiumView(theme: ThemeClient, onManageAccount: () -> Unit) {
    // The 1.dp spacing keeps the caption and the row almost touching.
    Column(verticalArrangement = Arrangement.spacedBy(1.dp), horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(R.string.profile_accountcard_subscribed_title),
            modifier = Modifier.fillMaxWidth(),
            color = Color.GRAY_BLUE_40,
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(R.font.proxima_nova_regular))
        )
        // SpaceBetween pushes the button to the right edge, and CenterVertically lines it up with
        // the description text.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.profile_accountcard_subscribed_description),
                color = theme.cardTextTintColor(),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.proxima_nova_regular))
            )
            // Empty PaddingValues removes TextButton's default padding, so the link text sits
            // level with the plain text.
            TextButton(contentPadding = PaddingValues(), onClick = onManageAccount) {
                // No color is set here, so this text takes the button's content color instead of
                // the theme's card tint.
                Text(
                    text = stringResource(R.string.profile_accountcard_subscribed_accountsettings),
                    textDecoration = TextDecoration.Underline,
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.proxima_nova_regular))
                )
            }
        }
    }
}
