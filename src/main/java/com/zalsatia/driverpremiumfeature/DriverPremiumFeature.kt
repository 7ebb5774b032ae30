/*
 * Shows the premium paywall and answers questions about the driver premium subscription through
 * the injected subscription client. The paywall is added as a dialog fragment under a shared tag,
 * so a repeat call while it is visible does nothing.
 */
package com.zalsatia.driverpremiumfeature

import androidx.fragment.app.FragmentManager
import com.zalsatia.driverpremiumfeature.paywall.RevenueCatPaywallFragment
import com.zalsatia.driverpremiumfeature.utilities.Constants
import com.zalsatia.subscriptionclient.SubscriptionClient
import com.zalsatia.subscriptionclient.enums.Entitlements
import java.util.Date

class DriverPremiumFeature internal constructor(private val subscriptionClient: SubscriptionClient) {

    fun showPaywall(fragmentManager: FragmentManager) {
        val existingFragment = fragmentManager.findFragmentByTag(Constants.PAYWALL_TAG)
        // A fragment found under the tag that is not visible does not block this call, and a
        // second one is added under the same tag.
        if (existingFragment != null && existingFragment.isVisible) return

        val paywallFragment = RevenueCatPaywallFragment()

        fragmentManager.beginTransaction()
            .add(paywallFragment, Constants.PAYWALL_TAG)
            .commit()
    }

    suspend fun getDriverPremiumPurchaseDate(): Date? = subscriptionClient.entitlementOriginalPurchaseDate(Entitlements.DRIVER_PREMIUM)

    /**
     * Any exception from the client is caught and reported as not subscribed.
     */
    suspend fun isUserSubscribed(): Boolean = runCatching {
        subscriptionClient.isUserSubscribed()
    }.getOrDefault(false)
}
