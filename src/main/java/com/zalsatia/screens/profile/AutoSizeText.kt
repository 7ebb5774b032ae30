/*
 * Material 3 Text with step-based auto-sizing bounded by the given style.
 */
package com.zalsatia.screens.profile

import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

/**
 * Text that shrinks from the style's font size until it fits in maxLines.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle,
    textAlign: TextAlign? = null,
) {
    // Sizes are tried between half and all of style.fontSize, taking the largest step that fits,
    // so a 20.sp style ends up between 10.sp and 20.sp.
    Text(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        style = style,
        textAlign = textAlign,
        autoSize = TextAutoSize.StepBased(minFontSize = style.fontSize / 2, maxFontSize = style.fontSize),
    )
}
