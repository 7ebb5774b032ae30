/*
 * Wraps GalleryScreen for navigation. Most inputs pass straight through, and it adds a handler for
 * the account button. That handler reads the user profile from the shared user service at the
 * moment of the click, not from emailMutableState. It then navigates to either the login or the
 * profile route.
 */
package com.zalsatia.driver.automotiveParkedApp

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalsatia.driver.current
import com.zalsatia.driver.screens.gallery.model.GalleryDriveItem

@Composable
fun GalleryScreenRoute(
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
    onBackgroundLocationPermissionTap: () -> Unit,
    onDriveClick: suspend (GalleryDriveItem) -> Uri?,
    onDeleteClick: (GalleryDriveItem) -> Unit,
    galleryItems: List<GalleryDriveItem>,
    shouldShowBackgroundLocationPermissionCard: MutableState<Boolean>,
    isLoggedMutableState: MutableState<Boolean>,
    emailMutableState: MutableState<String>,
    emptyMessageTitle: String,
){
    // Signed-in users (with a non-blank email) go to their profile, everyone else to login
    val onAccountClick = {
        val email = current.userService.userProfile.invoke()?.email
        if(email == null || email.isEmpty() || email.isBlank()){
            // A missing profile, a null email, "" and "   " all land here. An email made only of
            // spaces therefore counts as signed out.
            navController.navigate("login")
        } else navController.navigate("profile")
    }
    // The account handler is passed as onButtonClick. Everything else is forwarded unchanged.
    GalleryScreen(
        onButtonClick = onAccountClick,
        onBackgroundLocationPermissionTap = onBackgroundLocationPermissionTap,
        onDriveClick = onDriveClick,
        onDeleteClick = onDeleteClick,
        galleryItems = galleryItems,
        shouldShowBackgroundLocationPermissionCard =  shouldShowBackgroundLocationPermissionCard,
        isLoggedMutableState = isLoggedMutableState,
        emailMutableState = emailMutableState,
        emptyMessageTitle = emptyMessageTitle
    )
}
