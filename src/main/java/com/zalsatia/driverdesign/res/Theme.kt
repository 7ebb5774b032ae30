package com.zalsatia.driverdesign.res

import androidx.compose.ui.graphics.Color

// MARK: Live
fun ThemeClient.Companion.live(): ThemeClient =
    ThemeClient(
        { Color.PURPLE_70 },
        { Color.White },
        { Color.Black },
        { Color.Transparent }
    )


// MARK: Automotive
fun ThemeClient.Companion.automotive(): ThemeClient =
    ThemeClient(
        { Color.PURPLE_70 },
        { Color.DarkGray },
        { Color.White },
        { Color.Black }
    )
