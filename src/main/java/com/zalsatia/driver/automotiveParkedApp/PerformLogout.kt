/*
 * Logs out through the shared user service, then on the main dispatcher clears the login flag and
 * email and pops the current destination.
 */
package com.zalsatia.driver.automotiveParkedApp

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.zalsatia.driver.current
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun performLogout(
    isLoggedMutableState: MutableState<Boolean>,
    emailMutableState: MutableState<String>,
    navController: NavHostController
) {
    // If logout throws, the state and back stack are left unchanged.
    current.userService.logout.invoke()
    withContext(Dispatchers.Main) {
        isLoggedMutableState.value = false
        emailMutableState.value = ""
        navController.popBackStack()
    }
}
