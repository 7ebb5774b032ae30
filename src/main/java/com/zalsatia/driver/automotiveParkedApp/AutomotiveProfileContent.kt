package com.zalsatia.driver.automotiveParkedApp

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Composes the parked profile route.
 *
 * Shows [AutomotiveProfileScreen] for the stored email; its log-out button
 * runs [performLogout] on the IO dispatcher with the login and email states
 * and the nav controller.
 */
internal class AutomotiveProfileContent(
    private val emailMutableState: MutableState<String>,
    private val isLoggedMutableState: MutableState<Boolean>,
    private val navController: NavHostController,
) {
    /**
     * scope and backStackEntry fit the navigation destination signature; this body reads neither.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Reading the state's value during composition makes this screen recompose whenever the
        // stored email changes.
        val emailValue = emailMutableState.value
        AutomotiveProfileScreen(
            emailAddress = emailValue,
            onSignInAttempt = {
                CoroutineScope(Dispatchers.IO).launch {
                    // Each tap starts a new coroutine on the IO dispatcher, so the log-out work
                    // runs off the main thread and is not tied to this composition.
                    performLogout(
                        isLoggedMutableState = isLoggedMutableState,
                        emailMutableState = emailMutableState,
                        navController = navController,
                    )
                }
            },
            onBackClick = { navController.popBackStack() },
        )
    }
}
