/*
 * Renders one checklist row: a green checkbox icon followed by caller-supplied text, top-aligned
 * so a wrapped label keeps the icon beside its first line.
 */
package com.zalsatia.ecoperk

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.zalsatia.driverdesign.res.fontFamily
import com.zalsatia.driverdesign.res.smallFontSize
import com.zalsatia.driverdesign.res.smallPadding
import com.zalsatia.driverdesign.res.xSmallPadding

@Composable
fun GreenCheckedItem(
    modifier: Modifier = Modifier,
    text: String
) {
    // The caller's modifier comes first and the top padding is added after it, so stacked rows are
    // spaced by smallPadding.
    Row(
        modifier = modifier.padding(top = smallPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_green_checkbox),
            contentDescription = stringResource(R.string.cd_green_checkbox),
            alignment = Alignment.TopStart
        )
        // The text gets a fresh Modifier, so the caller's settings apply only to the row; start
        // padding leaves a gap after the icon.
        Text(
            text = text,
            modifier = Modifier.padding(start = xSmallPadding),
            fontSize = smallFontSize,
            fontWeight = FontWeight.Medium,
            fontFamily = fontFamily
        )
    }
}
