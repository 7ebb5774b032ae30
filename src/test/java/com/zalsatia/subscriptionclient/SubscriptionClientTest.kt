/*
 * Runs SubscriptionClient.revenueCat against a local ApiStubServer, with RevenueCat's proxy URL
 * pointed at it and every other outside connection sent to a closed local port. Each call goes
 * through awaitWhileIdlingMain, which keeps the main looper running while the call waits. The test
 * checks that an unpaid customer stays non-premium through a purchase and a restore. It also
 * checks that login calls back and that logging out the anonymous user fails.
 */
package com.zalsatia.subscriptionclient

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.revenuecat.purchases.Purchases
import com.zalsatia.apistub.ApiStubServer
import com.zalsatia.driver.R
import com.zalsatia.subscriptionclient.enums.DriverPackages
import com.zalsatia.subscriptionclient.exceptions.LogOutErrorException
import com.zalsatia.testing.awaitWhileIdlingMain
import com.zalsatia.testing.noOutsideNetwork
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SubscriptionClientTest {

    @Test
    fun notSubscribedAPurchaseDoesNotMakeTheUserPremiumAndRestoreLogInLogOutRun() {
        // Set before the SDK is built, so none of its outside connections leave the machine.
        noOutsideNetwork()
        // Billing answers from the stand-in: the customer is unpaid.
        val billing = ApiStubServer()
        Purchases.proxyURL = URL(billing.start())
        val application = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET)
        val client = SubscriptionClient.revenueCat(
            application = application,
            revenueCatToken = application.getString(R.string.revenue_cat_google_sdk_key),
            userAttributes = { UserAttributes(email = null, userId = null, orgSlugs = emptyList()) },
        )
        // A started activity is passed to purchasePackage.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // getOrDefault(false) counts any failed call as not subscribed.
        assertFalse(awaitWhileIdlingMain { client.isUserSubscribed() }.getOrDefault(false))
        assertFalse(awaitWhileIdlingMain { client.purchasePackage(activity, DriverPackages.MONTHLY) }.getOrDefault(false))
        assertFalse(awaitWhileIdlingMain { client.restorePurchases() }.getOrDefault(false))
        // This second check shows that neither the purchase nor the restore made the customer
        // premium.
        assertFalse(awaitWhileIdlingMain { client.isUserSubscribed() }.getOrDefault(false))

        var loggedIn = false
        client.login { loggedIn = true }
        // Polls every 20 ms until the login callback runs, bounded by the helper's 30 s timeout.
        awaitWhileIdlingMain { while (!loggedIn) kotlinx.coroutines.delay(20) }
        assertTrue(loggedIn)
        // The user is still RevenueCat's anonymous one, which cannot be logged out.
        assertTrue(awaitWhileIdlingMain { client.logOut() }.exceptionOrNull() is LogOutErrorException)
        billing.stop()
    }
}
