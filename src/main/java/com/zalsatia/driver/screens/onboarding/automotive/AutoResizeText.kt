/*
 * Bounds text size for the automotive onboarding screens. FontSizeRange carries the limits, and
 * AutoResizeText hands them to Text's step-based auto-size, passing the other styling through
 * unchanged.
 */
package com.zalsatia.driver.screens.onboarding.automotive

import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/**
 * The lower and upper font sizes are handed as they are to TextAutoSize.StepBased.
 */
data class FontSizeRange(val min: TextUnit, val max: TextUnit)

/**
 * Text that takes the largest size in fontSizeRange at which it fits its bounds.
 */
@Composable
fun AutoResizeText(
    text: String,
    fontSizeRange: FontSizeRange,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontFamily: FontFamily? = null,
    textAlign: TextAlign? = null,
) {
    /**
     * The bounds come from the modifier, so the text needs a constrained size before auto-sizing
     * can shrink it.
     */
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontFamily = fontFamily,
        textAlign = textAlign,
        autoSize = TextAutoSize.StepBased(minFontSize = fontSizeRange.min, maxFontSize = fontSizeRange.max),
    )
}
