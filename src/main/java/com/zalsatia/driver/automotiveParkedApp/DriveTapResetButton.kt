/*
 * Supplies a back-arrow icon button that clears a shared tapped-drive Uri state, so any composable
 * reading that MutableState sees the change.
 */
package com.zalsatia.driver.automotiveParkedApp

import android.net.Uri
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * IconButton that clears the tapped drive.
 */
internal class DriveTapResetButton(
    private val driveTapped: MutableState<Uri?>,
) {
    @Composable
    operator fun invoke() {
        // The click only writes null; it starts no coroutine and does not touch navigation.
        IconButton(onClick = { driveTapped.value = null }) {
            Icon(
                imageVector = Icons.Default.KeyboardArrowLeft,
                contentDescription = "",
                tint = Color.Black,
            )
        }
    }
}
