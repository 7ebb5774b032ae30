/*
 * Draws the parked profile page on a black column with the same padding and spacing as the log-in
 * page: a back arrow, a title, the given email and a log-out button. The screen holds no state of
 * its own; everything comes in as parameters, and each tap goes straight to a callback.
 */
package com.zalsatia.driver.automotiveParkedApp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalsatia.driver.R

/**
 * The signed-in account: its email and the log-out button.
 */
@Composable
fun AutomotiveProfileScreen(
    emailAddress: String,
    onSignInAttempt: () -> Unit,
    onBackClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        AutomotiveBackButton(onBackClick)
        Text(
            text = stringResource(id = R.string.profile_title),
            fontSize = 42.sp,
            color = Color.White,
            fontFamily = FontFamily(Font(R.font.proxima_nova_bold))
        )
        // emailAddress is shown exactly as passed, with no formatting or check.
        Text(text = emailAddress, fontSize = 28.sp, color = Color.White)
        // The log-out button calls onSignInAttempt; what that tap does is decided by the caller.
        Button(
            onClick = onSignInAttempt,
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(containerColor = Color.DarkGray)
        ) {
            Text(text = stringResource(id = R.string.log_out), color = Color.White, fontSize = 22.sp)
        }
    }
}
