/*
 * Adds named colors to Color.Companion as getter-only extension properties, so call sites write
 * Color.PURPLE_70 just like the built-in Color.White. Each getter builds a Color from a fixed ARGB
 * literal on every read. PRIMARY_900 and TEXT_DARK instead return other entries of this palette.
 */
package com.zalsatia.driverdesign.res

import androidx.compose.ui.graphics.Color

val Color.Companion.BLUE_40: Color
    get() = Color(0xFF009EF7)

val Color.Companion.GRAY: Color
    get() = Color(0xFFC4C4C4)

val Color.Companion.GRAY_BLUE_1: Color
    get() = Color(0xFFEFF4F7)

val Color.Companion.GRAY_BLUE_3: Color
    get() = Color(0xFFD3DEE3)

val Color.Companion.GRAY_BLUE_10: Color
    get() = Color(0xFFB6C8D1)

val Color.Companion.GRAY_BLUE_20: Color
    get() = Color(0xFFA0B3BD)

val Color.Companion.GRAY_BLUE_30: Color
    get() = Color(0xFF8C9EA8)

val Color.Companion.GRAY_BLUE_40: Color
    get() = Color(0xFF798B94)

val Color.Companion.GRAY_BLUE_50: Color
    get() = Color(0xFF687780)

val Color.Companion.GRAY_BLUE_60: Color
    get() = Color(0xFF56646B)

val Color.Companion.GRAY_BLUE_80: Color
    get() = Color(0xFF353E42)

val Color.Companion.GRAY_GREEN_100: Color
    get() = Color(0xFF141A18)

val Color.Companion.ORANGE_20: Color
    get() = Color(0xFFF78713)

val Color.Companion.TEAL_50: Color
    get() = Color(0xFF00CF9B)

/**
 * SecondaryButton uses this as its label and border color, and both ThemeClient factories use it
 * as the button accent.
 */
val Color.Companion.PURPLE_70: Color
    get() = Color(0xFF5151F4)

val Color.Companion.RED_30: Color
    get() = Color(0xFFF24D4D)

/**
 * Card heading and description tints, the same pair the error card uses on GRAY_BLUE_1.
 */
val Color.Companion.PRIMARY_900: Color
    get() = GRAY_GREEN_100

/**
 * This is resolved through GRAY_BLUE_60 on each read, so editing that entry changes this color
 * too.
 */
val Color.Companion.TEXT_DARK: Color
    get() = GRAY_BLUE_60
