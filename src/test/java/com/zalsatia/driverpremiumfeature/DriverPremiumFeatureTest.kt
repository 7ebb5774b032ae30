/*
 * Builds the premium feature on a subscription client with an anonymous user (no email, no user
 * id, no organizations) and checks its paywall on a bare FragmentActivity. Each showPaywall call
 * is followed by idling the main looper so the fragment transaction commits before paywalls are
 * counted.
 */
package com.zalsatia.driverpremiumfeature

import android.Manifest
import android.app.Application
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.zalsatia.driver.R
import com.zalsatia.driverpremiumfeature.paywall.RevenueCatPaywallFragment
import com.zalsatia.subscriptionclient.SubscriptionClient
import com.zalsatia.subscriptionclient.UserAttributes
import com.zalsatia.subscriptionclient.revenueCat
import com.zalsatia.testing.awaitWhileIdlingMain
import com.zalsatia.testing.noOutsideNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DriverPremiumFeatureTest {

    @Test
    fun showsThePaywallOnceWhileOneIsVisibleAndReportsTheUserNotSubscribed() {
        noOutsideNetwork()
        val application = ApplicationProvider.getApplicationContext<Application>()
        // Grants INTERNET in the shadow application before the subscription client is built.
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET)
        val feature = DriverPremiumFeature(
            SubscriptionClient.revenueCat(
                application = application,
                revenueCatToken = application.getString(R.string.revenue_cat_google_sdk_key),
                userAttributes = { UserAttributes(email = null, userId = null, orgSlugs = emptyList()) },
            )
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        // Counts only paywall fragments among the activity's fragments, so other fragments don't
        // affect the checks.
        fun paywalls() = fragments.fragments.filterIsInstance<RevenueCatPaywallFragment>()

        feature.showPaywall(fragments)
        ShadowLooper.idleMainLooper()
        feature.showPaywall(fragments)
        ShadowLooper.idleMainLooper()
        // The second call, made while the first paywall is still added, adds nothing, leaving one
        // paywall in total.
        assertEquals(1, paywalls().size)

        // Once dismissed, the paywall can be shown again.
        val first = paywalls().single()
        (first as DialogFragment).dismiss()
        ShadowLooper.idleMainLooper()
        feature.showPaywall(fragments)
        ShadowLooper.idleMainLooper()
        // After dismissal a new instance is added, not the first one again.
        assertNotSame(first, paywalls().single())

        // awaitWhileIdlingMain yields a Result, and getOrThrow fails the test on an error; the
        // anonymous user must read as not subscribed.
        assertFalse(awaitWhileIdlingMain { feature.isUserSubscribed() }.getOrThrow())
    }
}
