/*
 * Holds the perks screen's UI state. The EcoPerk feature flag is read synchronously in init, and
 * the subscription check then runs on an IO coroutine. Unsubscribed users are marked loaded
 * without any tree request, while subscribed users have their tree count fetched through getTrees.
 * The paywall and learn-more popup are raised by the UI through paired show and Finished calls.
 */
package com.zalsatia.perks

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalsatia.ecoperkapiclient.EcoPerkApiClient
import com.zalsatia.featureflaggating.FeatureFlagGatingClient
import com.zalsatia.featureflaggating.features.Feature
import com.zalsatia.subscriptionclient.SubscriptionClient
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class PerksViewModel(
    private val ecoPerkApiClient: EcoPerkApiClient,
    private val featureFlagGatingClient: FeatureFlagGatingClient,
    private val subscriptionClient: SubscriptionClient,
) : ViewModel() {

    /**
     * Stays true after onShowPayWallEvent until onShowPayWallEventFinished resets it, so the
     * observer must call the finished method or the event remains raised.
     */
    private val _showPayWallEvent: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val showPayWallEvent: StateFlow<Boolean> = _showPayWallEvent.asStateFlow()

    /**
     * Starts true and goes false only while the learn-more popup is shown.
     */
    private val _showMenuButton: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val showMenuButton: StateFlow<Boolean> = _showMenuButton.asStateFlow()

    var treeCount by mutableStateOf(0)
        private set

    var isUserSubscribed by mutableStateOf(false)
        private set

    // Show EcoPerk Popup Event
    var showEcoPerkLearnMorePopup by mutableStateOf(false)
        private set

    /**
     * Assigned once in init from the feature flag client and not read again afterwards.
     */
    var ecoPerkEnabled: Boolean

    // EcoPerk Loading
    var ecoPerkLoadingStatus by mutableStateOf(LoadingStatus.LOADING)
        private set

    init {
        ecoPerkEnabled = featureFlagGatingClient.isEnabled(Feature.SHOW_ECOPERK, false)
        viewModelScope.launch(Dispatchers.IO) {
            // Any failure in the subscription check counts as not subscribed, so loading still
            // finishes instead of staying on LOADING.
            isUserSubscribed = runCatching {
                subscriptionClient.isUserSubscribed()
            }.getOrDefault(false)

            // Non-subscribers skip the network call, so they reach SUCCESS with treeCount left at
            // 0.
            if (!isUserSubscribed) {
                ecoPerkLoadingStatus = LoadingStatus.SUCCESS
            } else {
                getTrees()
            }
        }
    }

    /**
     * Sets treeCount before SUCCESS, so observers never see SUCCESS with a stale count from this
     * call; IO and argument errors become FAIL.
     */
    private suspend fun getTrees() {
        try {
            treeCount = ecoPerkApiClient.getTreeCount().toInt()
            ecoPerkLoadingStatus = LoadingStatus.SUCCESS
        } catch (e: IOException) {
            Timber.e(e.toString())
            ecoPerkLoadingStatus = LoadingStatus.FAIL
        } catch (e: IllegalArgumentException) {
            Timber.e(e.toString())
            ecoPerkLoadingStatus = LoadingStatus.FAIL
        } catch (e: CancellationException) {
            // Logs and rethrows, so cancelling viewModelScope still stops the coroutine instead of
            // being swallowed.
            Timber.e(e.toString())
            throw e
        }
    }

    /**
     * EcoPerk
     */
    fun onShowEcoPerkLearnMorePopupEvent() {
        // The popup and the menu button switch together, and
        // onShowEcoPerkLearnMorePopupEventFinished reverses both.
        _showMenuButton.value = false
        showEcoPerkLearnMorePopup = true
    }

    fun onShowEcoPerkLearnMorePopupEventFinished() {
        _showMenuButton.value = true
        showEcoPerkLearnMorePopup = false
    }

    /**
     * PayWall
     */
    fun onShowPayWallEvent() {
        _showPayWallEvent.value = true
    }

    fun onShowPayWallEventFinished() {
        _showPayWallEvent.value = false
    }

}
