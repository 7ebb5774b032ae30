/*
 * Renders the perk card with a recording URI handler and clicks the links inside the text that
 * holds the terms string. The terms link must open its page first, then the privacy link.
 */
package com.zalsatia.ecoperk

import android.content.Context
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performFirstLinkClick
import androidx.compose.ui.text.LinkAnnotation
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EcoPerkCardComposableTest {
    @get:Rule
    val rule = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun termsAndPrivacyLinksOpenTheirPages() {
        val opened = mutableListOf<String>()
        rule.setContent {
            // Records every URI the card asks to open instead of opening it.
            CompositionLocalProvider(LocalUriHandler provides object : UriHandler {
                override fun openUri(uri: String) { opened += uri }
            }) {
                EcoPerkCardComposable(0, false, {}, {})
            }
        }
        val links = rule.onNodeWithText(context.getString(R.string.ecoperk_terms), substring = true)
        // Picks each link by its clickable annotation tag; the cast assumes every link in that
        // text is a LinkAnnotation.Clickable.
        links.performFirstLinkClick { (it.item as LinkAnnotation.Clickable).tag == TERMS }
        links.performFirstLinkClick { (it.item as LinkAnnotation.Clickable).tag == POLICY }
        assertEquals(listOf(TERMS_URL, PRIVACY_URL), opened)
    }
}
