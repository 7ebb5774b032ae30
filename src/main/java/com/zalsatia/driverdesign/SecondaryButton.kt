/*
 * Draws an outlined Material 3 button with a transparent fill. Its label and its 2 dp border share
 * PURPLE_70, so only the outline shows over whatever lies behind it.
 */
package com.zalsatia.driverdesign

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.zalsatia.driverdesign.res.PURPLE_70

@Composable
fun SecondaryButton(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
    // onClick and modifier are passed by position, so they depend on being OutlinedButton's first
    // two parameters. Padding is 16 dp horizontal and 12 dp vertical.
    OutlinedButton(
        onClick,
        modifier,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, contentColor = Color.PURPLE_70),
        border = BorderStroke(2.dp, Color.PURPLE_70),
        contentPadding = PaddingValues(16.dp, 12.dp),
        content = content
    )
}
