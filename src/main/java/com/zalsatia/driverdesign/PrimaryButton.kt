/*
 * Wraps the Material3 Button with a fixed 8dp rounded shape, a purple container color and 16dp by
 * 12dp content padding, so callers supply only a click handler, an optional modifier and the
 * content.
 */
package com.zalsatia.driverdesign

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.zalsatia.driverdesign.res.PURPLE_70

@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.PURPLE_70
        ),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // The content runs in the button's RowScope, so its children are laid out horizontally by
        // default.
        content()
    }
}
