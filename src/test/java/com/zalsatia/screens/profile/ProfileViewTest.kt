/*
 * Renders ProfileView with a view model built from a lambda-backed UserService and
 * SubscriptionClient and a stats client that returns fixed stats. It checks what a signed-out
 * non-subscriber and a signed-in subscriber see. showProfile builds all three from the test's
 * arguments and sets the composition. driverCloudClicks counts the only callback either test
 * presses.
 */
package com.zalsatia.screens.profile

import android.content.Context
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.zalsatia.driverdesign.res.ThemeClient
import com.zalsatia.driverdesign.res.live
import com.zalsatia.subscriptionclient.SubscriptionClient
import com.zalsatia.userdrivingstatsapiclient.UserDrivingStatsApiClient
import com.zalsatia.userdrivingstatsapiclient.model.UserDrivingStats
import com.zalsatia.userservice.UserService
import com.zalsatia.usertypes.UserProfile
import java.util.Date
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileViewTest {
    @get:Rule
    val rule = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Counts calls of onGoToDriverCloud; every other callback passed to ProfileView does nothing.
     */
    private var driverCloudClicks = 0

    private fun showProfile(email: String?, subscribed: Boolean, stats: UserDrivingStats) {
        // Only the email differs between the tests, null for the user without an account.
        val profile = UserProfile("uid", "surrogate", email)
        // Each profile lookup answers the same profile, and the lambda that returns a Result
        // always fails with IllegalStateException.
        val userService = UserService(
            { flowOf(profile) }, { profile }, { profile }, { null }, { null },
            { Result.failure(IllegalStateException()) }, { _, _ -> }, { _, _ -> }, {}
        )
        // Subscription status is answered from both the call and the flow, with no delay.
        val subscriptionClient = SubscriptionClient(
            { _, _ -> false }, { subscribed }, flowOf(subscribed), { false }, {}, {}, { Date() }
        )
        // create is called directly on the factory, so the view model belongs to no
        // ViewModelStore.
        val viewModel = ProfileViewModel.factory(userService, subscriptionClient, UserDrivingStatsApiClient { stats })
            .create(ProfileViewModel::class.java)
        rule.setContent {
            ProfileView(
                viewModel = viewModel, theme = ThemeClient.live(),
                onCreateAccount = {}, onLogIn = {}, onLogout = {}, onSettings = {},
                onGoToDriverCloud = { driverCloudClicks++ }, onManageSubscription = {},
                onLearnMoreSubscription = {}, onPrivacyPolicy = {}, onDashMount = {},
            )
        }
    }

    private fun waitForText(text: String) =
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun anonymousUserSeesCreateAccountAndTheSubscribeCard() {
        // A null score with zero stats should show the not-valid score title; scrolling to it
        // fails the test if no node has that text.
        showProfile(email = null, subscribed = false, stats = UserDrivingStats(null, 0f, 0f, 0))
        rule.onNodeWithText("Create Account").assertExists()
        rule.onNodeWithText("Log In").assertExists()
        rule.onNodeWithText(context.getString(R.string.profile_accountcard_subscribe_title)).assertExists()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(context.getString(R.string.profile_driverscore_notvalid_title)))
    }

    @Test
    fun signedInSubscriberSeesEmailScoreStatsAndLogOut() {
        // Score 83, 12 in the last field, and 7200 in the third field, which should appear on
        // screen as 2.00.
        showProfile(email = "driver@example.com", subscribed = true, stats = UserDrivingStats(83f, 0f, 7200f, 12))
        // The email and stats arrive after the first composition, so the test waits for them
        // before checking.
        waitForText("driver@example.com")
        waitForText("83")
        // Pressing the account card button must call onGoToDriverCloud exactly once.
        rule.onNodeWithText(context.getString(R.string.profile_accountcard_button)).performClick()
        assertEquals(1, driverCloudClicks)
        rule.onNodeWithText(context.getString(R.string.profile_accountcard_subscribed_title)).assertExists()
        rule.onNodeWithText(context.getString(R.string.profile_driverscore_valid_title)).assertExists()
        val list = rule.onNode(hasScrollAction())
        // Scrolls to the 12 before checking 2.00, then on to the log-out entry; each scroll fails
        // the test if its text is missing.
        list.performScrollToNode(hasText("12"))
        rule.onNodeWithText("2.00").assertExists()
        list.performScrollToNode(hasText(context.getString(R.string.log_out)))
    }
}
