/*
 * Holds one row-scoped bold blue label as a top-level value, which callers reuse as a ready-made
 * button content slot.
 */
package com.zalsatia.screens.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import com.zalsatia.driverdesign.res.BLUE_40

/**
 * Uses the same colour, font and upper-casing as `lambda-241648323`, but at 12 sp instead of 15 sp
 * and with a different string resource.
 */
internal val `lambda-922999249`: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text(
        color = Color.BLUE_40,
        fontFamily = FontFamily(
            Font(resId = R.font.proxima_nova_bold)
        ),
        fontSize = 12.sp,
        text = androidx.compose.ui.res.stringResource(
            id = R.string.profile_accountcard_subscribed_button
        ).uppercase()
    )
}
