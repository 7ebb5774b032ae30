package com.zalsatia.perks

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.zalsatia.apistub.StandInWorld
import com.zalsatia.driverpremiumfeature.DriverPremiumFeature
import com.zalsatia.driverpremiumfeature.paywall.RevenueCatPaywallFragment
import com.zalsatia.featureflaggating.FeatureFlagGatingClient
import com.zalsatia.featureflaggating.happyPath
import com.zalsatia.subscriptionclient.SubscriptionClient
import java.util.Date
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PerksFragmentTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val world = StandInWorld()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val actionBar = mutableListOf<String>()
    private val composed = CompletableDeferred<Unit>()

    @After
    fun tearDown() = world.close()

    // The subscription check answers once the screen is composed, so that the screen sees each state
    // the view model goes through. Only a test says the user has paid.
    private fun showPerks(subscribed: Boolean): PerksFragment {
        // The second lambda suspends until composed completes and then answers subscribed;
        // flowOf(subscribed) gives the same value without waiting.
        val subscriptionClient = SubscriptionClient(
            { _, _ -> false }, { composed.await(); subscribed }, flowOf(subscribed), { false }, {}, {}, { Date() }
        )
        // The fifth and seventh arguments append "hide" and "show" to actionBar, and the sixth
        // does nothing.
        val fragment = PerksFragment(
            world.applicationClient, world.authenticatedNetworkClient, DriverPremiumFeature(subscriptionClient),
            FeatureFlagGatingClient.happyPath(), { actionBar += "hide" }, {}, { actionBar += "show" }, subscriptionClient,
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment before returning, and waitForIdle then lets the first
        // composition settle.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        rule.waitForIdle()
        return fragment
    }

    /**
     * Waits up to 30 s for at least one node with the text; unlike onNodeWithText, it does not
     * fail when several nodes match.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun subscriberSeesTheTreesPlantedFromTheApi() {
        world.server.treesPlanted = 9
        showPerks(subscribed = true)
        composed.complete(Unit)
        waitForText(context.getString(R.string.trees_planted))
        rule.onNodeWithText("9").assertExists()
    }

    @Test
    fun nonSubscriberIsSentToThePaywallAndLearnMoreOpensThePopup() {
        val fragment = showPerks(subscribed = false)
        composed.complete(Unit)
        waitForText(context.getString(R.string.ecoperk_not_sub_btn_text))
        rule.onNodeWithText(context.getString(R.string.ecoperk_not_sub_btn_text)).performClick()
        rule.waitForIdle()
        // The click adds exactly one paywall fragment as a child of PerksFragment.
        assertEquals(1, fragment.childFragmentManager.fragments.filterIsInstance<RevenueCatPaywallFragment>().size)

        rule.onNodeWithText(context.getString(R.string.ecoperk_learn_more)).performClick()
        rule.onNodeWithText(context.getString(R.string.environ_friendly_driving)).assertExists()
        // Closing the popup brings back the not-subscribed button, which is checked next.
        rule.onNodeWithContentDescription(context.getString(R.string.close_button)).performClick()
        rule.onNodeWithText(context.getString(R.string.ecoperk_not_sub_btn_text)).assertExists()
        // actionBar has gathered every call since the fragment was created, so the list covers the
        // whole test and not just the popup.
        assertEquals(listOf("show", "hide", "show"), actionBar)
    }

    @Test
    fun theLoadingCardGivesWayToTheErrorCardWhenTheApiIsUnreachable() {
        // Stopping the server before the fragment is built makes its API calls fail.
        world.server.stop()
        val fragment = showPerks(subscribed = true)
        // Until composed completes, the view model is still LOADING and no error card shows, so
        // the loading state is seen first.
        assertEquals(LoadingStatus.LOADING, ViewModelProvider(fragment)[PerksViewModel::class.java].ecoPerkLoadingStatus)
        rule.onNodeWithText(context.getString(R.string.ecoperk_error_card_message)).assertDoesNotExist()
        composed.complete(Unit)
        waitForText(context.getString(R.string.ecoperk_error_card_message))
        // Once the error card shows, the trees-planted label is gone.
        rule.onNodeWithText(context.getString(R.string.trees_planted)).assertDoesNotExist()
    }
}
