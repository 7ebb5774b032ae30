/*
 * Draws a full-width, rounded white card that works as a tappable row, with caller-supplied text
 * on the left and a right-pointing arrow image held at the far right. The composable keeps no
 * state of its own.
 */
package com.zalsatia.screens.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalsatia.driverdesign.ProximaNova

/**
 * The whole card is the touch target, so onClickHandler runs for taps on the text, the gap or the
 * arrow alike.
 */
@Composable
fun CallToActionButton(buttonText: String, onClickHandler: () -> Unit) {

    Card(
        onClick = onClickHandler,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,

            )
    ) {
        // The 18.dp horizontal and 9.dp vertical padding sit inside the card, so they add to the
        // tappable area around the content.
        Row(
            modifier = Modifier.padding(
                horizontal = 18.dp, vertical = 9.dp
            ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                buttonText, color = Color.Black, textAlign = TextAlign.Start,
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ProximaNova
                )
            )
            // With weight 1f, the spacer takes all width left after the text and image are
            // measured, which pins the arrow to the right edge; nothing is left over, so
            // SpaceBetween adds no further gap.
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            )

            Image(
                painter = painterResource(id = R.drawable.arrow_carrot_right_2x),
                modifier = Modifier.fillMaxHeight(),
                contentDescription = "carrot right"
            )
        }
    }
}
