/*
 * Builds the profile account card for someone without an account: a gray caption, a description
 * chosen by subscription status, then stacked full-width Create Account and Log In buttons. It
 * keeps no state; each callback goes straight to its button, and the theme only tints the
 * description text.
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
import com.zalsatia.driverdesign.SecondaryButton
import com.zalsatia.driverdesign.res.GRAY_BLUE_40
import com.zalsatia.driverdesign.res.ThemeClient

@Composable
fun CreateAccountView(
    theme: ThemeClient,
    isSubscribed: Boolean,
    onCreateAccount: () -> Unit,
    onLogIn: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caption's color is fixed to GRAY_BLUE_40 instead of coming from the theme, so it
        // looks the same under every ThemeClient.
        Text(
            text = stringResource(R.string.profile_accountcard_title),
            modifier = Modifier.fillMaxWidth(),
            color = Color.GRAY_BLUE_40,
            fontSize = 12.sp,
            fontFamily = FontFamily(
                Font(R.font.proxima_nova_regular)
            )
        )

        // The two branches differ only in the string resource; padding, tint, size and font are
        // the same, so a styling change has to be made in both.
        if (isSubscribed) {
            Text(
                text = stringResource(R.string.profile_accountcard_description_subscribed),
                modifier = Modifier.padding(top = 8.dp),
                color = theme.cardTextTintColor(),
                fontSize = 14.sp,
                fontFamily = FontFamily(
                    Font(R.font.proxima_nova_regular)
                )
            )
        } else {
            Text(
                text = stringResource(R.string.profile_accountcard_description_notsubscribed),
                modifier = Modifier.padding(top = 8.dp),
                color = theme.cardTextTintColor(),
                fontSize = 14.sp,
                fontFamily = FontFamily(
                    Font(R.font.proxima_nova_regular)
                )
            )
        }

        // Top padding of 16.dp separates the buttons from the description, and spacedBy(9.dp) puts
        // exactly 9.dp between the two buttons, with no extra space before the first or after the
        // last.
        Column(
            modifier = Modifier.padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(9.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Both buttons fill the column's width, so they line up with each other instead of
            // sizing to their labels.
            PrimaryButton(
                onClick = onCreateAccount,
                modifier = Modifier.fillMaxWidth(),
                content = {
                    Text(text = "Create Account")
                }
            )
            SecondaryButton(
                onClick = onLogIn,
                modifier = Modifier.fillMaxWidth(),
                content = {
                    Text(text = "Log In")
                }
            )
        }
    }
}
