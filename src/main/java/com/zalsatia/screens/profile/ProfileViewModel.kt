package com.zalsatia.screens.profile

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalsatia.subscriptionclient.SubscriptionClient
import com.zalsatia.userdrivingstatsapiclient.UserDrivingStatsApiClient
import com.zalsatia.userdrivingstatsapiclient.model.UserDrivingStats
import com.zalsatia.userservice.UserService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * The constructor is private, so instances come only from the factory.
 */
class ProfileViewModel private constructor(
    private val userService: UserService,
    private val subscriptionClient: SubscriptionClient,
    private val userDrivingStatsApiClient: UserDrivingStatsApiClient
) : ViewModel() {

    companion object {
        fun factory(
            userService: UserService,
            subscriptionClient: SubscriptionClient,
            userDrivingStatsApiClient: UserDrivingStatsApiClient
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Also accepts a request for any supertype of ProfileViewModel.
                if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
                    return ProfileViewModel(
                        userService,
                        subscriptionClient,
                        userDrivingStatsApiClient
                    ) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }

    }

    /**
     * Declaration order matches the default list order; LOGOUT is only ever appended at the end,
     * while an email is known.
     */
    enum class Section {
        ACCOUNT_CARD,
        DRIVER_SCORE,
        DRIVER_STATS,
        PRIVACY_LINK,
        DASHMOUNT_LINK,
        LOGOUT
    }

    private val _currentEmail = MutableStateFlow<String?>(null)
    val currentEmail = _currentEmail.asStateFlow()

    private val _drivingStats = MutableStateFlow<UserDrivingStats?>(null)
    val drivingStats = _drivingStats.asStateFlow()

    private val _isUserSubscribed = MutableStateFlow(false)
    val isUserSubscribed = _isUserSubscribed.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing = _isRefreshing.asStateFlow()

    private val _listOfItems =
        MutableStateFlow(
            mutableStateListOf(
                Section.ACCOUNT_CARD,
                Section.DRIVER_SCORE,
                Section.DRIVER_STATS,
                Section.PRIVACY_LINK,
                Section.DASHMOUNT_LINK
            )
        )
    val listOfItems = _listOfItems.asStateFlow()

    init {
        viewModelScope.launch {
            launch(Dispatchers.IO) {
                userService.userProfileFlow().collect { userProfile ->

                    val email = userProfile?.email?.ifBlank { null }

                    // current email
                    _currentEmail.value = email

                    // is user subscribed
                    _isUserSubscribed.value =
                        withContext(Dispatchers.IO) { subscriptionClient.isUserSubscribed() }

                    // list of items
                    if (email != null && email.isNotEmpty() && !_listOfItems.value.contains(Section.LOGOUT)) {
                        // The list is changed in place, so the StateFlow never emits a new value;
                        // observers see LOGOUT come and go only through the snapshot-state list
                        // itself.
                        _listOfItems.value.add(Section.LOGOUT)
                    } else if (email == null && _listOfItems.value.contains(Section.LOGOUT)) {
                        // A blank email was mapped to null above, so blank and missing profiles
                        // both drop LOGOUT.
                        _listOfItems.value.removeIf { it == Section.LOGOUT }
                    }
                }
            }
            launch(Dispatchers.IO) {
                try {
                    // On failure the previous stats stay, which is null until a load succeeds.
                    _drivingStats.value = userDrivingStatsApiClient.get()
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            // Three coroutines write the subscription status, so the latest write wins whichever
            // source it comes from.
            launch(Dispatchers.IO) {
                try {
                    subscriptionClient.isUserSubscribedFlow.collect { _isUserSubscribed.value = it }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            // One-shot read that sets a value without waiting for the flow's first emission.
            launch(Dispatchers.IO) {
                try {
                    _isUserSubscribed.value = subscriptionClient.isUserSubscribed()
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    /**
     * Refreshes the subscription status, the driving stats and the user
     * profile in parallel while [isRefreshing] is true.
     */
    fun reload() {
        viewModelScope.launch {
            _isRefreshing.value = true
            try {
                // The scope returns only after every child finishes, and one failed child does not
                // cancel its siblings.
                supervisorScope {
                    launch(Dispatchers.IO) {
                        try {
                            _isUserSubscribed.value = subscriptionClient.isUserSubscribed()
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                    launch(Dispatchers.IO) {
                        try {
                            _drivingStats.value = userDrivingStatsApiClient.get()
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                    launch(Dispatchers.IO) {
                        try {
                            val profile = userService.forceRefreshUserProfile()
                            val email = profile?.email?.ifBlank { null }
                            _currentEmail.value = email
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                    // Keeps the refresh indicator up for at least one second.
                    launch { delay(1000) }
                }
            } finally {
                // Runs on cancellation too, so the indicator never stays stuck on.
                _isRefreshing.value = false
            }
        }
    }
}
