/*
 * Emits the Learn More button and then a centered sentence as two siblings, so the caller's parent
 * layout decides how they stack. The sentence is an AnnotatedString in which the terms title and
 * the privacy-policy title, joined by a localized "and", are separate tappable links. Each link's
 * range comes from the text length appended so far, so the appends and addLink calls must stay in
 * this order. Tapping a link opens a fixed web address through LocalUriHandler.
 */
package com.zalsatia.ecoperk

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.zalsatia.driverdesign.res.BLUE_40
import com.zalsatia.driverdesign.res.GRAY_BLUE_20
import com.zalsatia.driverdesign.res.fontFamily
import com.zalsatia.driverdesign.res.largePadding
import com.zalsatia.driverdesign.res.termsFontSize

@Composable
fun TermsPrivacyPolicyAndLearnMoreBtn(onLearnMoreClicked: () -> Unit) {
    // Emitted first, so in a column it sits above the links; the lambda only passes the tap on to
    // the caller.
    LearnMoreButton(
        modifier = Modifier,
        onLearnMoreClicked = { onLearnMoreClicked() }
    )
    // Resolved during composition and captured by both link listeners below.
    val uriHandler = LocalUriHandler.current
    val annotatedString = buildAnnotatedString {
        // These hold display titles read from string resources, not addresses; the opened
        // addresses come from TERMS_URL and PRIVACY_URL.
        val termsUri = stringResource(R.string.ecoperk_terms)
        val privacyPolicyUri = stringResource(R.string.ecoperk_privacy_policy)
        append(termsUri)
        // copy replaces the base span's gray, so links render blue, bold and underlined at the
        // terms font size.
        val termsLinkStyles = TextLinkStyles(
            style = SpanStyle(
                color = Color.GRAY_BLUE_20,
                fontSize = termsFontSize,
                fontFamily = fontFamily
            ).copy(
                color = Color.BLUE_40,
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline
            )
        )
        // Starting at 0 is correct only because the terms title is appended first; a 20-character
        // title covers indices 0 to 19, since end is exclusive.
        addLink(
            clickable = LinkAnnotation.Clickable(
                tag = TERMS,
                styles = termsLinkStyles,
                linkInteractionListener = {
                    uriHandler.openUri(TERMS_URL)
                },
            ),
            start = 0, end = termsUri.length
        )

        // The spaces on both sides keep the connector from touching either link.
        append(" ${stringResource(R.string.and)} ")

        // Captured before the append, so the link begins right after the connector: a 20-character
        // title plus " and " gives 25.
        val start = this.length
        append(privacyPolicyUri)
        val policyLinkStyles = TextLinkStyles(
            style = SpanStyle(
                color = Color.GRAY_BLUE_20,
                fontSize = termsFontSize,
                fontFamily = fontFamily
            ).copy(
                color = Color.BLUE_40,
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline
            )
        )
        // Adding the title length to start makes the link cover exactly the privacy title.
        addLink(
            clickable = LinkAnnotation.Clickable(
                tag = POLICY,
                styles = policyLinkStyles,
                linkInteractionListener = {
                    uriHandler.openUri(PRIVACY_URL)
                }
            ),
            start = start, end = start + privacyPolicyUri.length
        )
    }
    // This style gives the plain connector its gray and centers the whole sentence; link spans
    // override color and weight within their ranges.
    Text(
        text = annotatedString,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = largePadding),
        style = TextStyle(
            fontSize = termsFontSize,
            fontFamily = fontFamily,
            color = Color.GRAY_BLUE_20,
            textAlign = TextAlign.Center
        )
    )

}

/**
 * These addresses are not localized, unlike the titles shown for them.
 */
const val TERMS_URL = "https://vendor.example/terms-and-conditions/"
const val PRIVACY_URL = "https://vendor.example/terms-and-conditions/#privacy-policy"
/**
 * Tags for the two link annotations; clicks are handled by each link's listener, not by matching
 * these tags.
 */
const val TERMS = "terms"
const val POLICY = "policy"
