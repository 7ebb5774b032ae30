/*
 * Backs the main screen: it counts ViewModel creations in shared preferences, restarts the passive
 * drive service, and listens to local broadcasts about battery level and app foreground state,
 * raising LiveData flags while video is recording. Deep links from the analytics client's resolver
 * flow go through route, which turns query parameters into AppActionIntent values for perform.
 * perform starts or ends drives, shows the paywall, or calls the org-join and token-login clients
 * on the IO dispatcher. A subscription-flow collector shows the paywall to unsubscribed users,
 * throttled by a feature-flag interval and a saved timestamp. The receivers registered in init are
 * unregistered in onCleared, which first asks video recording to stop.
 */
package com.zalsatia.driver.main

import android.Manifest
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.passivedrive.AutomotivePassiveDriveService
import com.zalsatia.driver.passivedrive.PassiveDriveService
import com.zalsatia.drivedataaccess.model.DriveMetadata
import com.zalsatia.drivedataservice.model.RecordingState
import com.zalsatia.featureflaggating.features.Feature
import com.zalsatia.loginwithtokenapiclient.live
import com.zalsatia.loginwithtokenapiclient.LoginWithTokenApiClient
import com.zalsatia.loginwithtokenapiclient.dto.LogInTokenRequest
import com.zalsatia.loginwithtokenapiclient.model.LogInToken
import com.zalsatia.loginwithtokenapiclient.model.LoginWithTokenException
import com.zalsatia.orgjoinapiclient.live
import com.zalsatia.orgjoinapiclient.OrgJoinApiClient
import com.zalsatia.orgjoinapiclient.model.OrgJoinRequest
import com.zalsatia.subscriptionclient.exceptions.CustomerInfoException
import com.zalsatia.types.DriveSurrogateId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Date

/**
 * onShowPaywall is invoked from two places: the throttled subscription check, which runs it on
 * Dispatchers.Default, and the ShowPaywall intent, which runs it on the caller's thread (Main for
 * the premium deep link).
 */
class MainActivityViewModel(private val application: Application, private val onShowPaywall: () -> Unit) :
    AndroidViewModel(application) {

    class VoodooMathException(msg: String) : java.lang.Exception(msg)

    /**
     * Both receivers and the stop-recording broadcast go through this process-local manager, so
     * only senders in the same app reach them.
     */
    private val localBroadcastManager = LocalBroadcastManager.getInstance(application)


    /**
     * Only loginWithTokenCompleted writes this state; it carries the token-login result to the UI.
     */
    private val _viewState = MutableStateFlow(MainActivityViewState())
    val viewState: Flow<MainActivityViewState> = _viewState

    private val sharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(application.applicationContext)
    }

    private val context by lazy {
        application.applicationContext
    }

    /**
     * Stays null only until updateSignInCounter runs in the first init block.
     */
    private val _signInCounter: MutableLiveData<Int?> = MutableLiveData(null)
    val signInCounter: MutableLiveData<Int?> get() = _signInCounter

    /**
     * Initializers and init blocks run in declaration order, so this block may only use members
     * declared above it; receiver registration is in the later init block, after both receivers
     * exist.
     */
    init {
        restartPassiveDriveServiceIfPossible()
        viewModelScope.launch {
            current.driveDataService.recordingStateFlow().stateIn(
                viewModelScope, SharingStarted.Eagerly, false
            ).collect { recordingState ->
                if (recordingState != RecordingState.Video && recordingState != RecordingState.Passive) {
                    val state = RecordingState.NotRecording
                } else {
                    Date().time
                }
            }
        }
        updateSignInCounter()
    }

    private fun updateSignInCounter() {
        // Increments once per ViewModel construction: a stored 3 becomes 4, and a missing key
        // counts as 0, so the first run stores 1.
        val previousCount = sharedPreferences.getInt("signed_in_counter", 0)
        val newCounter = previousCount + 1
        // The edit extension applies asynchronously by default, so the LiveData update below does
        // not wait for the disk write.
        sharedPreferences.edit {
            putInt("signed_in_counter", newCounter)
        }
        _signInCounter.value = newCounter
    }

    private val _batteryWarning: MutableLiveData<Boolean> = MutableLiveData(false)
    val batteryWarning: MutableLiveData<Boolean> get() = _batteryWarning
    var warningGiven = false

    private val _batteryStopRecording: MutableLiveData<Boolean> = MutableLiveData(false)
    val batteryStopRecording: MutableLiveData<Boolean> get() = _batteryStopRecording

    private val _appBackgroundedStatus: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Defaults to the home fragment until onTopLevelDestinationChanged records another
     * destination; it is a plain field, so nothing is notified when it changes.
     */
    private var _currentTopLevelDestination: Int = R.id.homeFragment
    val currentTopLevelDestination: Int get() = _currentTopLevelDestination

    private fun updateAppBackgroundStatus(status: Boolean) {
        _appBackgroundedStatus.value = status
    }

    private val appBackgroundedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) {
                return
            }
            when (intent.action) {
                "APP_BACKGROUNDED" -> {
                    updateAppBackgroundStatus(true)
                    // The flag is saved only if video is recording at the moment of backgrounding;
                    // this class never clears it.
                    if (current.driveDataService.recordingStateFlow().value == RecordingState.Video) {
                        sharedPreferences.edit {
                            putBoolean("app_backgrounded_during_recording", true)
                        }
                    }
                }

                "APP_FOREGROUNDED" -> {
                    updateAppBackgroundStatus(false)
                }
            }
        }
    }

    fun onTopLevelDestinationChanged(destination: Int) {
        _currentTopLevelDestination = destination
    }

    private val batteryBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "battery_low_intent" -> {
                    // Only the first low-battery broadcast during video recording raises the
                    // warning, because this class never resets it to false.
                    if (current.driveDataService.recordingStateFlow().value == RecordingState.Video && _batteryWarning.value == false) {
                        _batteryWarning.value = true
                    }
                }

                "battery_critical_intent" -> {
                    if (current.driveDataService.recordingStateFlow().value == RecordingState.Video) {
                        // Setting this also updates sendStopRecordingNotification, since both
                        // expose the same LiveData object.
                        _batteryStopRecording.value = true
                    }
                }
            }
        }
    }

    /**
     * This is the same instance as _batteryStopRecording, not a copy.
     * onStopRecordingAnnouncementSent therefore clears the battery stop flag as well.
     */
    private val _sendStopRecordingNotification: MutableLiveData<Boolean> = _batteryStopRecording
    val sendStopRecordingNotification: MutableLiveData<Boolean> get() = _sendStopRecordingNotification

    /**
     * Runs the metadata query on the IO dispatcher, so callers on Main do not block.
     */
    suspend fun getAllDrives(): List<DriveMetadata> = withContext(Dispatchers.IO) {
        current.driveDataAccess.allDrivesMetadata()
    }

    init {
        // Registration happens here rather than in the first init block because the receiver
        // properties are initialized only after that block runs.
        localBroadcastManager.registerReceiver(
            batteryBroadcastReceiver,
            IntentFilter().apply {
                addAction("battery_critical_intent")
                addAction("battery_low_intent")
            })

        localBroadcastManager.registerReceiver(
            appBackgroundedBroadcastReceiver,
            IntentFilter().apply {
                addAction("APP_BACKGROUNDED")
                addAction("APP_FOREGROUNDED")
            }
        )

        viewModelScope.launch {
            // The try/catch sits inside collect, so a link that fails to parse or route is logged
            // and later links are still handled.
            DriverApplication.current.analyticsClient.deepLinkResolverFlow.collect { event ->
                try {
                    route(event.value.toUri())
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }

        // While the user isn't subscribed, show the premium paywall at most once per configured interval
        var currentCoroutineScope: CoroutineScope? = null
        viewModelScope.launch {
            current.subscriptionClient.isUserSubscribedFlow.collect { isUserSubscribed ->
                currentCoroutineScope?.cancel()
                if (!isUserSubscribed) {
                    currentCoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
                    currentCoroutineScope?.launch {
                        delay(2500)
                        // 18000 is passed as the fallback interval, which is 5 hours in seconds.
                        val secondsBetweenPaywalls = current.featureFlagClient.getValueInt(
                            Feature.SECONDS_BETWEEN_SHOWING_DRIVER_PREMIUM_PAYWALL,
                            18000
                        )
                        val timeNow = System.currentTimeMillis()
                        // When no timestamp is stored the key reads 0, so the elapsed time is the
                        // full epoch time and the interval test passes.
                        val timeSinceLastPaywall = timeNow - sharedPreferences.getLong(
                            "com.zalsatia.driver-premium-last-shown",
                            0L
                        )
                        val welcomeCompleted = sharedPreferences.getBoolean(
                            "welcome_completed",
                            false
                        )
                        // The interval is widened to Long before multiplying so large flag values
                        // cannot overflow Int. With 18000 s the threshold is 18,000,000 ms: a
                        // paywall shown 4 h ago (14,400,000 ms) is skipped, while one shown 6 h
                        // ago is shown again if welcome is completed.
                        if (timeSinceLastPaywall >= secondsBetweenPaywalls.toLong() * 1000 && welcomeCompleted) {
                            // The timestamp is written before the callback runs, so the next check
                            // is throttled even if showing the paywall fails.
                            sharedPreferences.edit { putLong("com.zalsatia.driver-premium-last-shown", timeNow) }
                            onShowPaywall()
                        }
                    }
                }
            }
        }
    }

    fun onStopRecordingAnnouncementSent() {
        _sendStopRecordingNotification.value = false
    }

    /**
     * Returns the launched Job; the removal runs on the IO dispatcher.
     */
    fun deleteDrives(driveSurrogateIdList: List<DriveSurrogateId>) =
        viewModelScope.launch(Dispatchers.IO) {
            current.driveDataService.removeDriveDataImmediately(driveSurrogateIdList)
        }

    fun route(deepLink: Uri) {
        when {
            // Matches "actions" anywhere in the full URI string, including host, path or query;
            // links without it are ignored without logging.
            deepLink.toString().contains("actions") -> {
                when (deepLink.getQueryParameter("intent")) {
                    null -> {
                        // No intent to route
                    }

                    "signIn" -> {
                        // A signIn link without log_in_token is only logged; nothing is performed.
                        deepLink.getQueryParameter("log_in_token")?.let { loginToken ->
                            perform(AppActionIntent.SignIn(LogInToken(loginToken)))
                        } ?: Timber.d("Null login token found in: $deepLink")
                    }

                    "orgJoin" -> {
                        // A missing referral_token is ignored silently.
                        deepLink.getQueryParameter("referral_token")?.let { referralToken ->
                            perform(AppActionIntent.JoinOrg(referralToken))
                        }
                    }

                    "premium" -> {
                        // Launched on Main so that ShowPaywall, and through it onShowPaywall, runs
                        // on the main thread; only CustomerInfoException from the subscription
                        // lookup is caught.
                        viewModelScope.launch(Dispatchers.Main) {
                            try {
                                val userSubscribed = current.subscriptionClient.isUserSubscribed()
                                if (!userSubscribed) {
                                    perform(AppActionIntent.ShowPaywall)
                                }
                            } catch (exception: CustomerInfoException) {
                                Timber.i(exception)
                            }
                        }
                    }

                    else -> {
                        Timber.d("Unsupported deeplink intent: $deepLink")
                    }
                }
            }
        }
    }

    fun perform(intent: AppActionIntent) {
        when (intent) {
            // as? yields null when the Application is not a DriverApplication, so the drive call
            // is then skipped.
            AppActionIntent.EndVideoRecording -> {
                (application as? DriverApplication)?.appDriveLifecycleCoordinator?.manualDriveEnd()
            }
            is AppActionIntent.ShowPaywall -> {
                onShowPaywall()
            }
            AppActionIntent.StartVideoRecording -> {
                (application as? DriverApplication)?.appDriveLifecycleCoordinator?.manualDriveStart()
            }
            is AppActionIntent.JoinOrg -> {
                // A fresh client is built for each join, from the shared constants and the
                // authenticated network client.
                viewModelScope.launch(Dispatchers.IO) {
                    val joinClient = OrgJoinApiClient.live(
                        current.constants,
                        current.authenticatedNetworkClient
                    )
                    try {
                        joinClient.join(
                            OrgJoinRequest(
                                intent.token
                            )
                        )
                        // The subscription client's login is called with an empty callback only
                        // after join returns without throwing; an exception from either call is
                        // logged.
                        current.subscriptionClient.login {  }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
            is AppActionIntent.SignIn -> {
                // Login runs on the IO dispatcher; the result is handed to the Main dispatcher
                // through loginWithTokenCompleted.
                viewModelScope.launch(Dispatchers.IO) {
                    val loginWithTokenApiClient = LoginWithTokenApiClient.live(
                        current.constants,
                        current.authenticatedNetworkClient
                    )
                    try {
                        val loginResponse = loginWithTokenApiClient.login(
                            LogInTokenRequest(
                                intent.logInToken
                            )
                        )
                        // The tokens are stored in the user service before success is reported, so
                        // observers reacting to success see a logged-in user.
                        current.userService.login(
                            loginResponse.accessToken.value,
                            loginResponse.refreshToken.value
                        )
                        loginWithTokenCompleted(Result.success(Unit))
                    } catch (e: LoginWithTokenException) {
                        // Only LoginWithTokenException is reported as a failure result; other
                        // exceptions are not caught here.
                        Timber.e(e)
                        loginWithTokenCompleted(Result.failure(e))
                    }
                }
            }
        }
    }

    /**
     * Sets the result and then immediately resets it to null on Main, so the state holds the
     * result only briefly and later collectors see null.
     */
    private suspend fun loginWithTokenCompleted(result: Result<Unit>) {
        withContext(Dispatchers.Main) {
            _viewState.value = MainActivityViewState(result)
            _viewState.value = MainActivityViewState(null)
        }
    }


    override fun onCleared() {
        // The stop request is broadcast while the receivers are still registered, before
        // unregistering them below.
        if (current.driveDataService.recordingStateFlow().value == RecordingState.Video) {
            localBroadcastManager.sendBroadcast(Intent("stop_recording_intent"))
        }
        localBroadcastManager.unregisterReceiver(batteryBroadcastReceiver)
        localBroadcastManager.unregisterReceiver(appBackgroundedBroadcastReceiver)
        super.onCleared()
    }

    /**
     * Called from the first init block; it is also public, so callers can retry after granting the
     * permission.
     */
    fun restartPassiveDriveServiceIfPossible() {
        val hasActivityRecognitionPermission = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACTIVITY_RECOGNITION
        ) == PackageManager.PERMISSION_GRANTED
        // The automotive flavor starts its service without checking ACTIVITY_RECOGNITION; other
        // flavors need it granted.
        if (hasActivityRecognitionPermission || current.applicationClient.appFlavor()
                .isAutomotive()
        ) {
            val intent = Intent(
                context, if (current.applicationClient.appFlavor().isAutomotive()) {
                    AutomotivePassiveDriveService::class.java
                } else {
                    PassiveDriveService::class.java
                }
            )
            try {
                // Any exception from starting the service is logged and not rethrown, so a failed
                // start does not stop the ViewModel from being constructed.
                context.startForegroundService(intent)
            } catch (e: Exception) {
                Timber.e(e)
            }
        } else {
            // Do nothing, to restart the service we need the ACTIVITY_RECOGNITION permission
        }
    }
}
