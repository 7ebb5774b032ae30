/*
 * Holds three internal composable lambdas as top-level values. Because each is a top-level val, it
 * is created once, and callers in this package reuse that same instance instead of building a new
 * lambda.
 */
package com.zalsatia.screens.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalsatia.driverdesign.res.RED_30

/**
 * Wraps `ProfileView$lambda$1347843658` as a no-argument composable value and adds no layout of
 * its own. The value on the next definition follows the same pattern.
 */
internal val `lambda-1347843658`: @Composable () -> Unit = @Composable {
    `ProfileView$lambda$1347843658`()
}

internal val `lambda-1939701532`: @Composable () -> Unit = @Composable {
    `ProfileView$lambda$1939701532`()
}

/**
 * Logout label drawn as red 14 sp semibold text with 3 dp vertical padding. Its RowScope receiver
 * means it can only be invoked where a Row scope is available.
 */
internal val `lambda-755020064`: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text(
        text = androidx.compose.ui.res.stringResource(
            id = R.string.profile_logout
        ),
        color = Color.RED_30,
        fontFamily = FontFamily(
            Font(resId = R.font.proxima_nova_semibold)
        ),
        fontSize = 14.sp,
        modifier = Modifier.padding(
            vertical = 3.dp
        )
    )
}
