/*
 * Draws the parked log-in page on a black column: a back arrow, a title, email and password
 * fields, a log-in button and three links. Typed text is kept in saveable state. Tapping log-in
 * runs onLogin on the IO dispatcher and stores its result in error, which is shown under the
 * fields when it is not null. Navigation is left to the callbacks, and the back arrow is shared
 * with the other parked screens.
 */
package com.zalsatia.driver.automotiveParkedApp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalsatia.driver.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Email and password log-in. onLogin runs off the main thread and returns the error to show, or
 * null; account creation, terms and privacy open as QR codes.
 */
@Composable
fun AutomotiveLoginScreen(
    onLogin: suspend (String, String) -> String?,
    onBackClick: () -> Unit,
    onCreateAccountClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
) {
    // Saveable, so what was typed is still there when the user comes back from a QR page.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    // This uses plain remember, so a shown error is lost once the screen leaves composition, while
    // the typed fields come back.
    var error by remember { mutableStateOf<String?>(null) }
    // The scope is tied to this composition, so a log-in that is still running is cancelled when
    // the screen leaves it.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        AutomotiveBackButton(onBackClick)
        Text(
            text = stringResource(id = R.string.login_create_account),
            fontSize = 42.sp,
            color = Color.White,
            fontFamily = FontFamily(Font(R.font.proxima_nova_bold))
        )
        TextField(
            value = email,
            onValueChange = { email = it },
            label = { Text(stringResource(id = R.string.automotive_login_email)) },
            singleLine = true
        )
        // Only the display is masked; password state holds the plain text that is passed to
        // onLogin.
        TextField(
            value = password,
            onValueChange = { password = it },
            label = { Text(stringResource(id = R.string.automotive_login_password)) },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true
        )
        // The error is drawn only when the last onLogin call returned text; a null result removes
        // it.
        error?.let { Text(text = it, color = Color.White, fontSize = 22.sp) }
        // Each tap starts its own coroutine, so overlapping calls are possible and whichever
        // finishes last sets the error. Email and password are read when the call starts, and
        // withContext returns the result to the scope's dispatcher before error is written.
        Button(
            onClick = { scope.launch { error = withContext(Dispatchers.IO) { onLogin(email, password) } } },
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(containerColor = Color.DarkGray)
        ) {
            Text(text = stringResource(id = R.string.automotive_login_button), color = Color.White, fontSize = 22.sp)
        }
        // The three links only report the tap; showing the QR pages is up to the caller.
        Row {
            TextButton(onClick = onCreateAccountClick) {
                Text(text = stringResource(id = R.string.create_account_qr_title), color = Color.White)
            }
            TextButton(onClick = onTermsClick) {
                Text(text = stringResource(id = R.string.terms_and_conditions), color = Color.White)
            }
            TextButton(onClick = onPrivacyClick) {
                Text(text = stringResource(id = R.string.title_privacy_policy), color = Color.White)
            }
        }
    }
}

/** The white back arrow of the parked screens. */
@Composable
fun AutomotiveBackButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The modifier goes to the IconButton so callers can place the arrow, as AutomotiveQrView does
    // with align(Alignment.Start).
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(imageVector = Icons.Default.KeyboardArrowLeft, contentDescription = "", tint = Color.White)
    }
}
