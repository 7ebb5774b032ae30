/*
 * Holds four reassignable color lambdas that are read on each call. The empty companion is where
 * live() and automotive() attach.
 */
package com.zalsatia.driverdesign.res

import androidx.compose.ui.graphics.Color

class ThemeClient(var buttonAccentColor: () -> Color, var cardBackgroundColor: () -> Color, var cardTextTintColor: () -> Color, var background: () -> Color) {
    companion object {}
}
