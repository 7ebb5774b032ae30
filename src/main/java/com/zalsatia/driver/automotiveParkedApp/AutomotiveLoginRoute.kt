/*
 * Builds the parked-mode login screen, connecting its login attempt to the shared user service and
 * its links to navigation routes. onLogin is a suspend lambda. On success it updates the
 * caller-owned login flag and email state, then leaves the login destination. On failure it
 * returns a localized error message instead of throwing. The other three links open the QR screen,
 * passing a QrAction value in the route.
 */
package com.zalsatia.driver.automotiveParkedApp

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

@Composable fun AutomotiveLoginRoute(
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
    isLoggedMutableState: MutableState<Boolean>,
    emailMutableState: MutableState<String>,
    navController: NavHostController,
    context: Context
){
    // Returns null on success, otherwise the error message to show
    val onLogin: suspend (String, String) -> String? = { email, password ->
        try {
            current.userService.loginWithEmail(email, password)
            // State writes and the back-stack pop run on the main dispatcher, whatever dispatcher
            // the screen calls onLogin from.
            withContext(Dispatchers.Main) {
                isLoggedMutableState.value = true
                emailMutableState.value = email
                navController.popBackStack()
            }
            // Null is the success signal the screen receives. Any non-null string is treated as an
            // error to display.
            null
        } catch (e: Exception) {
            // Every exception is logged and replaced by the same generic message, including one
            // thrown by the state updates after a successful login.
            Timber.d(e)
            context.getString(R.string.login_error)
        }
    }
    val onBackClick: () -> Unit = { navController.popBackStack() }
    // The enum value is put into the route as text, so the qr_screen destination must read it back
    // in that same form.
    val onCreateAccountClick = {
        navController.navigate("qr_screen/${QrAction.CREATE_ACCOUNT}")
    }
    val onTermsClick = {
        navController.navigate("qr_screen/${QrAction.TERMS_AND_CONDITIONS}")
    }
    val onPrivacyClick = {
        navController.navigate("qr_screen/${QrAction.PRIVACY_POLICY}")
    }
    AutomotiveLoginScreen(
        onLogin = onLogin,
        onBackClick = onBackClick,
        onCreateAccountClick = onCreateAccountClick,
        onTermsClick = onTermsClick,
        onPrivacyClick = onPrivacyClick
    )
}
