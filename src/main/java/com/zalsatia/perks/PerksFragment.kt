package com.zalsatia.perks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.driverpremiumfeature.DriverPremiumFeature
import com.zalsatia.ecoperkapiclient.EcoPerkApiClient
import com.zalsatia.ecoperkapiclient.live
import com.zalsatia.featureflaggating.FeatureFlagGatingClient
import com.zalsatia.subscriptionclient.SubscriptionClient

import kotlinx.coroutines.launch

class PerksFragment(
    applicationClient: ApplicationClient,
    authenticatedNetworkClient: AuthenticatedNetworkClient,
    private val driverPremiumFeature: DriverPremiumFeature,
    private val featureFlagGatingClient: FeatureFlagGatingClient,
    private val hideSupportActionBar: () -> Unit,
    private val showBottomNavBar: () -> Unit,
    private val showSupportActionBar: () -> Unit,
    private val subscriptionClient: SubscriptionClient,
) : Fragment() {
    private val ecoPerkApiClient: EcoPerkApiClient = EcoPerkApiClient.live(
        applicationClient = applicationClient,
        authNetworkClient = authenticatedNetworkClient,
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Scoped to the fragment, so the same view model survives view recreation.
        val viewModel = ViewModelProvider(
            this,
            PerksViewModelFactory(ecoPerkApiClient, featureFlagGatingClient, subscriptionClient)
        )[PerksViewModel::class.java]
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection follows the fragment's lifecycle: it stops below STARTED and starts again
            // on return, re-reading the current value.
            viewModel.showPayWallEvent
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { showPayWallEvent ->
                    if (showPayWallEvent) {
                        driverPremiumFeature.showPaywall(childFragmentManager)
                        // Reports the paywall as handled, so a held true value does not reopen it
                        // each time collection restarts on STARTED.
                        viewModel.onShowPayWallEventFinished()
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.showMenuButton
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { showMenuButton ->
                    if (showMenuButton) {
                        showSupportActionBar()
                    } else {
                        hideSupportActionBar()
                    }
                }
        }

        return ComposeView(requireContext()).apply {
            // Tied to the view's lifecycle rather than the fragment's, so the composition is
            // disposed when the view is torn down, even while the fragment stays on the back
            // stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent { PerksScreen() }
        }
    }

    override fun onResume() {
        // Runs on every resume, so the bottom bar reappears after any screen that hid it.
        showBottomNavBar.invoke()
        super.onResume()
    }
}
