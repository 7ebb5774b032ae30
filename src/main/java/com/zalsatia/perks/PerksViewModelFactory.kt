/*
 * Builds PerksViewModel with the three clients it is given, for use with ViewModelProvider. Any
 * other requested class throws.
 */
package com.zalsatia.perks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalsatia.ecoperkapiclient.EcoPerkApiClient
import com.zalsatia.featureflaggating.FeatureFlagGatingClient
import com.zalsatia.subscriptionclient.SubscriptionClient

class PerksViewModelFactory(
    private val ecoPerkApiClient: EcoPerkApiClient,
    private val featureFlagGatingClient: FeatureFlagGatingClient,
    private val subscriptionClient: SubscriptionClient
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True when PerksViewModel is the requested class or a subtype of it, such as ViewModel
        // itself. The cast is therefore sound.
        if (modelClass.isAssignableFrom(PerksViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PerksViewModel(
                ecoPerkApiClient,
                featureFlagGatingClient,
                subscriptionClient,
            ) as T
        }
        // Reached when the provider asks for an unrelated ViewModel class.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
