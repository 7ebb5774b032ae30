/*
 * Holds shared size constants: padding steps from 8 to 32 dp, text sizes in sp, corner radii, a
 * line thickness and fixed heights. It also defines one FontFamily that maps weights to the
 * bundled proxima_nova font resources.
 */
package com.zalsatia.driverdesign.res

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalsatia.driverdesign.R

val headingTextPadding: Dp = 32.dp
val xSmallPadding: Dp = 8.dp
val smallPadding: Dp = 12.dp
val standardPadding: Dp = 16.dp
val mediumPadding: Dp = 20.dp
val largePadding: Dp = 24.dp
val extraLargePadding: Dp = 30.dp

/**
 * Each listed weight appears once. A requested weight that has no entry here, such as ExtraLight,
 * falls to the nearest listed face through Compose's font matching.
 */
val fontFamily = FontFamily(
    Font(R.font.proxima_nova_thin, FontWeight.Thin),
    Font(R.font.proxima_nova_light, FontWeight.Light),
    Font(R.font.proxima_nova_regular, FontWeight.Normal),
    Font(R.font.proxima_nova_medium, FontWeight.Medium),
    Font(R.font.proxima_nova_bold, FontWeight.Bold),
    Font(R.font.proxima_nova_semibold, FontWeight.SemiBold),
    Font(R.font.proxima_nova_extrabold, FontWeight.ExtraBold),
    Font(R.font.proxima_nova_black, FontWeight.Black)
)

val headingFontSize: TextUnit = 24.sp
val headingTextHeight: Dp = 50.dp
val termsFontSize = 12.sp
val smallFontSize = 14.sp
val standardFontSize = 16.sp
val mediumFontSize = 18.sp
val xLargeFontSize = 36.sp
val xxLargeFontSize = 76.sp

val cardCornerRadius: Dp = 16.dp
val smallCardCornerRadius: Dp = 8.dp
val lineThickness: Dp = 1.dp

val standardButtonHeight: Dp = 40.dp
val standardCornerRadius: Dp = 20.dp

val navBarSpacerHeight: Dp = 72.dp
/**
 * Unlike its neighbours, this is a bare Int with no Dp unit, so callers must convert it
 * themselves.
 */
const val learnMoreImageHeight = 343
