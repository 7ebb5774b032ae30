package com.zalsatia.ecoperk

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performFirstLinkClick
import androidx.compose.ui.text.LinkAnnotation
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
    fun subscriberSeesTheTreesPlanted() {
        rule.setContent { EcoPerkCardComposable(12, true, {}, {}) }
        rule.onNodeWithText(context.getString(R.string.trees_planted)).assertExists()
        rule.onNodeWithText("12").assertExists()
        rule.onNodeWithText(context.resources.getQuantityString(R.plurals.ecoperk_description, 12, "12")).assertExists()
        rule.onNodeWithText(context.getString(R.string.ecoperk_not_sub_btn_text)).assertDoesNotExist()
    }

    @Test
    fun nonSubscriberCanEnableLearnMoreAndOpenTermsAndPrivacy() {
        var enableClicks = 0
        var learnMoreClicks = 0
        val opened = mutableListOf<String>()
        rule.setContent {
            CompositionLocalProvider(LocalUriHandler provides object : UriHandler {
                override fun openUri(uri: String) { opened += uri }
            }) {
                EcoPerkCardComposable(0, false, { enableClicks++ }, { learnMoreClicks++ })
            }
        }
        rule.onNodeWithText(context.getString(R.string.ecoperk_not_sub_btn_text)).performClick()
        rule.onNodeWithText(context.getString(R.string.ecoperk_learn_more)).performClick()
        val links = rule.onNodeWithText(context.getString(R.string.ecoperk_terms), substring = true)
        links.performFirstLinkClick { (it.item as LinkAnnotation.Clickable).tag == TERMS }
        links.performFirstLinkClick { (it.item as LinkAnnotation.Clickable).tag == POLICY }
        assertEquals(1, enableClicks)
        assertEquals(1, learnMoreClicks)
        assertEquals(listOf(TERMS_URL, PRIVACY_URL), opened)
    }

    @Test
    fun learnMorePopupShowsTheRequirementsAndCloses() {
        var closed = false
        rule.setContent { EcoPerkLearnMorePopup { closed = true } }
        rule.onNodeWithText(context.getString(R.string.environ_friendly_driving)).assertExists()
        rule.onNodeWithText(context.getString(R.string.drive_over_one_thousand_miles)).assertExists()
        rule.onNodeWithText(context.getString(R.string.driver_sub_required)).assertExists()
        rule.onNodeWithContentDescription(context.getString(R.string.close_button)).performClick()
        assertTrue(closed)
    }
}
