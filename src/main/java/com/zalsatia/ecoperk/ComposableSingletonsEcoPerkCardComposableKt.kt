/*
 * Holds a composable label as a stored lambda: white, bold, small text in the design font family,
 * read from a string resource.
 */
package com.zalsatia.ecoperk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.zalsatia.driverdesign.res.fontFamily
import com.zalsatia.driverdesign.res.smallFontSize

/**
 * Label content of the eco perk card's button shown to users who are not subscribed.
 */
internal object ComposableSingletonsEcoPerkCardComposableKt {
    /**
     * It is a RowScope extension because a Material3 Button's content slot runs in a row, so the
     * lambda can be passed straight in as that content.
     */
    val lambda_1163419697: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ecoperk_not_sub_btn_text),
            color = Color.White,
            fontSize = smallFontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
        )
    }
}
