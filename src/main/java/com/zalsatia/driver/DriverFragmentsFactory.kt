/*
 * Supplies the Android fragment system with the driver app's fragments, handing each one the
 * clients it needs through its constructor. The factory receives its dependencies once and builds
 * fragments by matching the requested class name. Any other name goes to the base FragmentFactory,
 * which uses the class's no-argument constructor. The factory must be installed on the
 * FragmentManager before fragments are recreated; otherwise these constructors are bypassed.
 */
package com.zalsatia.driver

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.driver.screens.home.HomeFragment
import com.zalsatia.drivercloudwebviewfeature.LoginWebViewFragment
import com.zalsatia.driverpremiumfeature.DriverPremiumFeature
import com.zalsatia.featureflaggating.FeatureFlagGatingClient
import com.zalsatia.perks.PerksFragment
import com.zalsatia.subscriptionclient.SubscriptionClient
import com.zalsatia.userservice.UserService

class DriverFragmentsFactory(
    private val applicationClient: ApplicationClient,
    private val featureFlagGatingClient: FeatureFlagGatingClient,
    private val driverPremiumFeature: DriverPremiumFeature,
    private val onCloseWebViewAction: () -> Unit,
    private val userService: UserService,
    private val showBottomNavBar: () -> Unit,
    private val subscriptionClient: SubscriptionClient,
    private val authenticatedNetworkClient: AuthenticatedNetworkClient,
    private val showSupportActionBar: () -> Unit,
    private val hideSupportActionBar: () -> Unit
) : FragmentFactory() {

    /**
     * Matches on the fully qualified class name the fragment system asks for, so a renamed or
     * moved fragment class still matches. Each listed fragment receives the same shared client
     * instances this factory holds rather than new ones.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        when (className) {
            HomeFragment::class.java.name -> HomeFragment(driverPremiumFeature)
            LoginWebViewFragment::class.java.name -> LoginWebViewFragment(
                applicationClient,
                onCloseWebViewAction,
                userService
            )
            PerksFragment::class.java.name -> PerksFragment(
                applicationClient = applicationClient,
                authenticatedNetworkClient = authenticatedNetworkClient,
                driverPremiumFeature = driverPremiumFeature,
                featureFlagGatingClient = featureFlagGatingClient,
                hideSupportActionBar = hideSupportActionBar,
                showBottomNavBar = showBottomNavBar,
                showSupportActionBar = showSupportActionBar,
                subscriptionClient = subscriptionClient
            )
            else -> super.instantiate(classLoader, className)
        }
}
