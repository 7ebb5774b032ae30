/*
 * Draws a white, rounded eco-perk card whose body is chosen entirely by isUserSubscribed.
 * Subscribed users see a pluralised description built from numberOfTrees, followed by
 * TreeGraphicAndLearnMoreBtn. Everyone else sees a fixed not-subscribed description, a premium
 * notice, a teal button wired to onEnableEcoDrivingClicked, and TermsPrivacyPolicyAndLearnMoreBtn.
 * The composable holds no state of its own and only forwards the two callbacks, so every
 * recomposition rebuilds the card from its four parameters.
 */
package com.zalsatia.ecoperk

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalsatia.driverdesign.res.GRAY_BLUE_10
import com.zalsatia.driverdesign.res.GRAY_BLUE_60
import com.zalsatia.driverdesign.res.TEAL_50
import com.zalsatia.driverdesign.res.cardCornerRadius
import com.zalsatia.driverdesign.res.fontFamily
import com.zalsatia.driverdesign.res.largePadding
import com.zalsatia.driverdesign.res.lineThickness
import com.zalsatia.driverdesign.res.mediumFontSize
import com.zalsatia.driverdesign.res.smallFontSize
import com.zalsatia.driverdesign.res.smallPadding
import com.zalsatia.driverdesign.res.standardButtonHeight
import com.zalsatia.driverdesign.res.standardCornerRadius
import com.zalsatia.driverdesign.res.standardPadding

/**
 * numberOfTrees is read only when isUserSubscribed is true. onLearnMoreClicked is reached from
 * either branch, while onEnableEcoDrivingClicked is reachable only when the user is not
 * subscribed.
 */
@Composable
fun EcoPerkCardComposable(
    numberOfTrees: Int,
    isUserSubscribed: Boolean,
    onEnableEcoDrivingClicked: () -> Unit,
    onLearnMoreClicked: () -> Unit,
) {
    Card(
        modifier = Modifier
            .padding(bottom = largePadding)
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(standardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        // The outer column supplies the card's bottom spacing. The inner column sets its own
        // bottom padding to zero so that this spacing is not applied twice.
        Column(
            modifier = Modifier.padding(bottom = standardPadding),
        ) {
            // Only the content inside this inner column is inset by standardPadding on the start,
            // top and end. The tree section added at the end sits outside it and gets no such
            // inset.
            Column(
                modifier = Modifier.padding(
                    start = standardPadding,
                    top = standardPadding,
                    end = standardPadding,
                    bottom = 0.dp,
                ),
            ) {
                // The row holds only the logo image. Its fillMaxWidth and bottom padding separate
                // the logo from the divider beneath it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = standardPadding),
                    horizontalArrangement = Arrangement.spacedBy(smallPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(R.drawable.eco_driver_logo),
                        contentDescription = stringResource(R.string.cd_perk_icon),
                    )
                }
                HorizontalDivider(
                    thickness = lineThickness,
                    color = Color.GRAY_BLUE_10,
                )
                Text(
                    text =
                    if (isUserSubscribed) {
                        // The count argument selects the plural form, and the string form of the
                        // same number fills the format placeholder. With an English locale, for
                        // example, 1 picks the "one" quantity and 5 picks "other" with "5"
                        // inserted.
                        pluralStringResource(R.plurals.ecoperk_description, numberOfTrees, numberOfTrees.toString())
                    } else {
                        stringResource(R.string.ecoperk_desc_not_subscribed)
                    },
                    modifier = Modifier.padding(top = standardPadding, bottom = largePadding),
                    color = Color.GRAY_BLUE_60,
                    fontSize = mediumFontSize,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = fontFamily,
                    textAlign = TextAlign.Left,
                )

                // The notice, button and terms row exist only for unsubscribed users, so
                // subscribed users never see onEnableEcoDrivingClicked.
                if (!isUserSubscribed) {
                    Text(
                        text = stringResource(R.string.ecoperk_available_with_driver_premium),
                        modifier = Modifier.padding(bottom = largePadding),
                        color = Color.GRAY_BLUE_60,
                        fontSize = smallFontSize,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamily,
                        textAlign = TextAlign.Left,
                    )
                    // The button has no text label; its content is EcoPerkFeature. defaultMinSize
                    // sets a minimum height of standardButtonHeight, so taller content can still
                    // make the button grow.
                    Button(
                        onClick = { onEnableEcoDrivingClicked() },
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .defaultMinSize(minHeight = standardButtonHeight),
                        shape = RoundedCornerShape(cardCornerRadius),
                        colors = ButtonDefaults.buttonColors(Color.TEAL_50),
                        elevation =
                        ButtonDefaults.buttonElevation(
                            defaultElevation = 2.dp,
                        ),
                    ) {
                        EcoPerkFeature()
                    }

                    // Each branch passes the same onLearnMoreClicked callback, wrapped in a
                    // lambda, so the caller handles learn-more identically whichever branch is
                    // shown.
                    TermsPrivacyPolicyAndLearnMoreBtn({ onLearnMoreClicked() })
                }
            }
            // This block is placed in the outer column after the inner one, so it takes only the
            // outer column's bottom padding and none of the horizontal inset.
            if (isUserSubscribed) {
                TreeGraphicAndLearnMoreBtn(numberOfTrees, { onLearnMoreClicked() })
            }
        }
    }
}
