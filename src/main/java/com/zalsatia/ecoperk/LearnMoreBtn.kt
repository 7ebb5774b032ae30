/*
 * Draws a full-width outlined button with a white fill, a teal border and a bold, centered teal
 * label. A click only forwards to the caller's callback, so whatever the tap should do is decided
 * by the caller.
 */
package com.zalsatia.ecoperk

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalsatia.driverdesign.res.TEAL_50
import com.zalsatia.driverdesign.res.cardCornerRadius
import com.zalsatia.driverdesign.res.fontFamily
import com.zalsatia.driverdesign.res.largePadding
import com.zalsatia.driverdesign.res.standardButtonHeight
import com.zalsatia.driverdesign.res.standardFontSize

/**
 * The modifier has no default, so every call site must pass one; TermsPrivacyPolicyAndLearnMoreBtn
 * passes the plain Modifier.
 */
@Composable
fun LearnMoreButton(modifier: Modifier, onLearnMoreClicked: () -> Unit) {
    // Padding comes before the size modifiers, so the top gap sits outside the border.
    // defaultMinSize sets a floor of standardButtonHeight, so the button can grow taller when a
    // large font or long translation wraps the label.
    OutlinedButton(
        onClick = { onLearnMoreClicked() },
        modifier = modifier
            .padding(top = largePadding)
            .fillMaxWidth()
            .defaultMinSize(minHeight = standardButtonHeight),
        shape = RoundedCornerShape(cardCornerRadius),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.White,
        ),
        border = BorderStroke(width = 2.dp, color = Color.TEAL_50),
    ) {
        // The label uses the same teal as the border, so text and outline match.
        Text(
            stringResource(R.string.ecoperk_learn_more),
            fontSize = standardFontSize,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            color = Color.TEAL_50
        )
    }
}
