/*
 * Keeps the bold, teal text of the "learn more" button as a stored composable lambda.
 */
package com.zalsatia.ecoperk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.zalsatia.driverdesign.res.TEAL_50

/**
 * Label content of the "learn more" outlined button.
 */
internal object ComposableSingletonsLearnMoreBtnKt {
    /**
     * No font size or family is set here, so Text falls back to the surrounding text style for
     * both.
     */
    val lambda_179794378: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ecoperk_learn_more_btn),
            color = Color.TEAL_50,
            fontWeight = FontWeight.Bold,
        )
    }
}
