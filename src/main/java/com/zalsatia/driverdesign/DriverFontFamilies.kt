/*
 * Builds one Compose FontFamily from eight bundled font resources, each tied to a FontWeight. Text
 * that uses this family gets the file that matches its requested weight.
 */
package com.zalsatia.driverdesign

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * Each Font entry pairs a resource with a weight. Weights not listed here, such as ExtraLight, are
 * resolved by Compose to one of these eight files.
 */
val ProximaNova = FontFamily(
    Font(R.font.proxima_nova_regular, FontWeight.Normal),
    Font(R.font.proxima_nova_medium, FontWeight.Medium),
    Font(R.font.proxima_nova_thin, FontWeight.Thin),
    Font(R.font.proxima_nova_semibold, FontWeight.SemiBold),
    Font(R.font.proxima_nova_bold, FontWeight.Bold),
    Font(R.font.proxima_nova_extrabold, FontWeight.ExtraBold),
    Font(R.font.proxima_nova_light, FontWeight.Light),
    Font(R.font.proxima_nova_black, FontWeight.Black)
)
