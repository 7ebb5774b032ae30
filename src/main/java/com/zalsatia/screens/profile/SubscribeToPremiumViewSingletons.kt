/*
 * Keeps one row-scoped composable label as a top-level value, so every caller shares the same
 * instance instead of allocating a new lambda.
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
 * The string resource is read during composition and then upper-cased with Kotlin's
 * locale-invariant uppercase(), so the stored text may be in any case.
 */
internal val `lambda-241648323`: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text(
        color = Color.BLUE_40,
        fontFamily = FontFamily(
            Font(resId = R.font.proxima_nova_bold)
        ),
        fontSize = 15.sp,
        text = androidx.compose.ui.res.stringResource(
            id = R.string.info_card_button_text
        ).uppercase()
    )
}
