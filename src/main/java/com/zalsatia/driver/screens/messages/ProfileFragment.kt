/*
 * Shows the driver profile screen by hosting a Compose ProfileView inside a view-binding layout,
 * and turns each of the view's user actions into navigation, logout, or an external link.
 * onCreateView builds the ProfileViewModel from the shared services in current, sets the view's
 * bottom inset from the host's bottom navigation bar, and wires the callbacks. Callbacks that
 * navigate to another in-app screen also hide the bottom bar, and onStart shows it again whenever
 * the fragment becomes visible. The host is reached through a nullable MainActivity cast, so
 * actions that need the host do nothing when it is absent.
 */
package com.zalsatia.driver.screens.messages

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zalsatia.driver.current
import com.zalsatia.driver.databinding.ProfileFragmentBinding
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.utilities.Constants
import com.zalsatia.screens.profile.ProfileView
import com.zalsatia.screens.profile.ProfileViewModel
import com.zalsatia.subscriptionclient.enums.Entitlements
import com.zalsatia.userdrivingstatsapiclient.UserDrivingStatsApiClient
import com.zalsatia.userdrivingstatsapiclient.live
import kotlinx.coroutines.launch
import timber.log.Timber

class ProfileFragment : Fragment() {

    /**
     * The safe cast gives null when the fragment is detached or hosted by another activity, so
     * every use below is a null-safe call that quietly does nothing.
     */
    private val mainActivity get() = activity as? MainActivity
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        val binding = ProfileFragmentBinding.inflate(inflater, container, false)

        // The viewModels delegate is lazy and scoped to this fragment, so the factory runs only
        // when the fragment has no stored ProfileViewModel yet; a recreated view reuses the
        // existing one.
        val profileViewModel: ProfileViewModel by viewModels {
            ProfileViewModel.factory(
                    current.userService,
                    current.subscriptionClient,
                    UserDrivingStatsApiClient.live(
                            current.constants,
                            current.authenticatedNetworkClient
                    )
            )
        }

        val composeView: ComposeView = binding.composeView

        // This ties disposal to the fragment's view lifecycle, so the composition is released when
        // the view is destroyed even if the fragment stays alive on the back stack.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        composeView.setContent {

            // The height is read directly during composition and is not Compose state, so a later
            // change to the bar's height does not recompose this.
            val bottomNavHeight = mainActivity?.bottomNavBar?.height
            // The pixel height becomes dp at the current density, so 294 px at density 2.8 gives
            // 105 dp; 105.dp is used only when the host or its bar is null, and a bar not yet laid
            // out gives 0 dp.
            val bottomNavHeightDp = bottomNavHeight?.let { LocalDensity.current.run { it.toDp() } }

            ProfileView(
                    modifier =
                            Modifier.windowInsetsPadding(
                                    WindowInsets(bottom = bottomNavHeightDp ?: 105.dp)
                            ),
                    viewModel = profileViewModel,
                    theme = current.theme,
                    onCreateAccount = {
                        mainActivity?.navController?.let { navController ->
                            navController.navigate(
                                    ProfileFragmentDirections.actionProfileFragmentToLoginWebViewFragment(
                                            "create"
                                    )
                            )
                        }
                        mainActivity?.hideBottomNavigationBar()
                    },
                    onLogIn = {
                        mainActivity?.navController?.let { navController ->
                            navController.navigate(
                                    ProfileFragmentDirections.actionProfileFragmentToLoginWebViewFragment(
                                            "login"
                                    )
                            )
                        }
                        mainActivity?.hideBottomNavigationBar()
                    },
                    onLogout = {
                        lifecycleScope.launch {
                            // Logout runs in order inside the fragment's lifecycle scope; an
                            // exception from the user service is not caught, so in that case the
                            // subscription logout is skipped.
                            current.userService.logout()
                            // RevenueCat refuses to log out a user it knows only anonymously.
                            try {
                                current.subscriptionClient.logOut()
                            } catch (e: Exception) {
                                // Only the subscription logout is guarded, so its failure is
                                // logged and the user-service logout that already ran stays in
                                // effect.
                                Timber.e(e, "failed to log out of the subscription")
                            }
                        }
                    },
                    onSettings = {
                        mainActivity?.navController?.let { navController ->
                            navController.navigate(
                                    ProfileFragmentDirections.actionProfileFragmentToSettingsFragment()
                            )
                        }
                        mainActivity?.hideBottomNavigationBar()
                    },
                    onGoToDriverCloud = {
                        lifecycleScope.launch {
                            // A failed token lookup turns into null here, which opens the link
                            // with no query string instead of stopping the action.
                            val cachedToken = current.userService.accessToken().getOrNull()
                            // The activity is read again after the suspend call, because the
                            // fragment may have been detached while the token was loading.
                            activity?.let { activity ->
                                val intent = Intent(Intent.ACTION_VIEW)
                                // With a token value of abc the URI is the driver cloud link
                                // followed by ?accessToken=abc; with no token it is the bare link.
                                intent.data =
                                        Uri.parse(
                                                Constants.DRIVER_CLOUD_LINK +
                                                        (cachedToken?.value?.let { "?accessToken=$it" } ?: "")
                                        )
                                try {
                                    // ActivityNotFoundException is thrown when no installed app
                                    // can handle ACTION_VIEW for this URI; it is logged so the tap
                                    // does nothing instead of crashing.
                                    activity.startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    Timber.e(e, "failed to start activity with driver cloud link")
                                }
                            }
                        }
                    },
                    onManageSubscription = {
                        val premiumSubscriptionID =
                                Entitlements.DRIVER_PREMIUM
                                        .identifier // accessible from subscription client
                        try {
                            // The store's subscription-management URI takes the entitlement
                            // identifier as sku and this app's package name as package.
                            startActivity(
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(
                                                    "https://play.google.com/store/account/subscriptions?sku=$premiumSubscriptionID&package=${composeView.context.packageName}"
                                            )
                                    )
                            )
                        } catch (e: ActivityNotFoundException) {
                            Timber.e(e, "failed to start activity with subscription deep link")
                        }
                    },
                    onLearnMoreSubscription = {
                        mainActivity?.showPaywall()
                    },
                    onPrivacyPolicy = {
                        try {
                            // Like the other external links, a missing handler app is logged and
                            // not shown to the user.
                            startActivity(
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://vendor.example/privacy-policy/")
                                    )
                            )
                        } catch (e: ActivityNotFoundException) {
                            Timber.e(e, "failed to start activity with privacy deep link")
                        }
                    },
                    onDashMount = {
                        try {
                            // The dash-mount store page opens in whichever app handles ACTION_VIEW
                            // for the URI.
                            startActivity(
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://www.amazon.com/ExampleStore")
                                    )
                            )
                        } catch (e: ActivityNotFoundException) {
                            Timber.e(e, "failed to start activity with dash mount deep link")
                        }
                    },
            )
        }
        // The returned root contains the ComposeView whose content was set above.
        return binding.root
    }

    override fun onStart() {
        // Showing the bar here undoes the hide done by the settings and login callbacks once the
        // user comes back to this screen.
        super.onStart()
        (activity as MainActivity).showBottomNavigationBar()
    }
}
