/*
 * Draws the account card body as three items stacked top-down and left-aligned: a small gray
 * title, the given email in bold, and a full-width primary button. Tapping the button calls
 * onGoToDriverCloud.
 */
package com.zalsatia.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalsatia.driverdesign.PrimaryButton
import com.zalsatia.driverdesign.res.GRAY_BLUE_40
import com.zalsatia.driverdesign.res.ThemeClient

@Composable
fun AccountAndOpenDriverCloudView(
    theme: ThemeClient,
    email: String,
    onGoToDriverCloud: () -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The title uses a fixed gray whatever the theme, while the email below takes its color
        // from the theme.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.profile_accountcard_title),
            color = Color.GRAY_BLUE_40,
            fontFamily = FontFamily(Font(R.font.proxima_nova_regular)),
            fontSize = 12.sp
        )
        // The email is shown exactly as passed, 8dp below the title. No maxLines is set, so a long
        // address wraps.
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = email,
            color = theme.cardTextTintColor(),
            fontFamily = FontFamily(Font(R.font.proxima_nova_bold)),
            fontSize = 18.sp
        )
        // The click lambda is passed straight through, so the caller owns what happens on tap. Top
        // padding of 13dp separates the button from the email.
        PrimaryButton(
            onClick = onGoToDriverCloud,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 13.dp)
        ) {
            // The label comes from string resources, and its styling is left to PrimaryButton.
            Text(text = stringResource(id = R.string.profile_accountcard_button))
        }
    }
}
