/*
 * Drives the home screen: it keeps one HomeViewState in a state flow and sends one-off HomeAction
 * events on a shared flow for the screen to carry out. State changes come from the collectors
 * started in init, from a flow that combines the foreground flag with the recording state, and
 * from the process overloads that the UI calls. Every change goes through updateViewState, which
 * copies the current state. The combined flow acts only after ON_RESUME reaches onStateChanged, so
 * the screen has to register this model as a lifecycle observer.
 */
package com.zalsatia.driver.screens.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.zalsatia.drivedataservice.model.RecordingState
import com.zalsatia.driver.current
import com.zalsatia.driver.main.DriverApplication
import com.zalsatia.driver.screens.home.model.CheckAllDriveRecordingPermissions
import com.zalsatia.driver.screens.home.model.DomainAction
import com.zalsatia.driver.screens.home.model.DriveRecorderAction
import com.zalsatia.driver.screens.home.model.DriverCloudAccessDenied
import com.zalsatia.driver.screens.home.model.DriverCloudAccessGranted
import com.zalsatia.driver.screens.home.model.HomeAction
import com.zalsatia.driver.screens.home.model.HomeViewState
import com.zalsatia.driver.screens.home.model.NavigateToDriverCloud
import com.zalsatia.driver.screens.home.model.NavigateToLogin
import com.zalsatia.driver.screens.home.model.NavigateToOnboarding
import com.zalsatia.driver.screens.home.model.NavigateToPaywall
import com.zalsatia.driver.screens.home.model.NavigateToRoadsideAssistance
import com.zalsatia.driver.screens.home.model.NavigateToWelcomeScreen
import com.zalsatia.driver.screens.home.model.NavigationAction
import com.zalsatia.driver.screens.home.model.PauseScreenSaver
import com.zalsatia.driver.screens.home.model.ProcessCameraPermissionChanged
import com.zalsatia.driver.screens.home.model.ProcessLocationPermissionChanged
import com.zalsatia.driver.screens.home.model.ProcessMicrophonePermissionChanged
import com.zalsatia.driver.screens.home.model.ProcessNotificationPermissionChanged
import com.zalsatia.driver.screens.home.model.ProcessUpgradeLocationPermissionChanged
import com.zalsatia.driver.screens.home.model.RequestAccessToDriverCloud
import com.zalsatia.driver.screens.home.model.RequestAccessToRoadsideAssistance
import com.zalsatia.driver.screens.home.model.RoadsideAccessBlocked
import com.zalsatia.driver.screens.home.model.RoadsideAccessError
import com.zalsatia.driver.screens.home.model.RoadsideAccessGranted
import com.zalsatia.driver.screens.home.model.RoadsideNotAvailableForLocation
import com.zalsatia.driver.screens.home.model.RoadsideNotAvailableForPeriod
import com.zalsatia.driver.screens.home.model.ShowRoadsideError
import com.zalsatia.driver.screens.home.model.ShowRoadsideNotAvailableForLocation
import com.zalsatia.driver.screens.home.model.ShowRoadsideNotAvailableWaitPeriod
import com.zalsatia.driver.screens.home.model.StartRecordingDrive
import com.zalsatia.driver.screens.home.model.StopRecordingDrive
import com.zalsatia.driver.screens.home.model.firstHomeViewState
import com.zalsatia.driver.screens.home.repository.PreferenceRepository
import com.zalsatia.driver.screens.home.util.DriverCloudAccessManager
import com.zalsatia.driver.screens.home.util.RoadsideAccessManager
import com.zalsatia.driver.screens.home.util.ScreenSaverManager
import com.zalsatia.driverpremiumfeature.DriverPremiumFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

class HomeViewModel(application: Application) : AndroidViewModel(application), LifecycleEventObserver {

    /**
     * Set from current.currentDate() when a recording begins. It is kept while the state stays
     * Video or Passive, and it is null whenever no drive is being recorded.
     */
    internal var driveRecordingStartTime: Long? = null

    /**
     * Starts from firstHomeViewState, and only updateViewState writes it afterwards.
     */
    private val _viewStateFlow = MutableStateFlow(firstHomeViewState)
    val viewStateFlow: Flow<HomeViewState> = _viewStateFlow

    /**
     * Has no replay, so an action emitted while nothing collects is lost. While collectors exist,
     * emit suspends until every collector has received the action.
     */
    internal val _actionFlow = MutableSharedFlow<HomeAction>()
    val actionFlow: Flow<HomeAction> = _actionFlow

    /**
     * Only onStateChanged changes this flag. ON_RESUME sets it and ON_STOP clears it, so it stays
     * true while the screen is only paused.
     */
    private val isHomeInForegroundFlow = MutableStateFlow(value = false)

    /**
     * True only when none of the three permission request buttons is shown. The microphone button
     * is also hidden when audio recording is switched off, so the microphone permission is not
     * needed in that case.
     */
    private val recordDrivePermissionFlow: Flow<Boolean> = _viewStateFlow.map {
        !it.isCameraPermissionRequestButtonVisible &&
                !it.isLocationPermissionRequestButtonVisible &&
                !it.isMicrophonePermissionRequestButtonVisible
    }

    private val driverPremiumFeature = DriverPremiumFeature(current.subscriptionClient)
    internal val roadsideAccessManager = RoadsideAccessManager(driverPremiumFeature)

    internal val driverCloudAccessManager = DriverCloudAccessManager()

    /**
     * Is given viewModelScope, so whatever it launches in that scope ends when the model is
     * cleared.
     */
    private val screenSaverManager = ScreenSaverManager(viewModelScope)

    /**
     * The context is passed as a lambda, so the repository obtains it only when it invokes that
     * lambda.
     */
    private val preferenceRepository = PreferenceRepository(context = { application.applicationContext })

    init {
        // Each of the three collectors launches its own coroutine in viewModelScope before the
        // combine below starts.
        collectRecordDrivePermissionFlow()
        collectScreenSaverVisibilityFlow()
        collectDriveRecordingFlow()

        // Runs again whenever the foreground flag or the recording state changes, and does nothing
        // while home is in the background. For example, ON_RESUME with state Video starts the
        // screen saver if it is enabled and then shows the recording screen.
        combine(
            isHomeInForegroundFlow,
            current.driveDataService.recordingStateFlow()
        ) { isHomeInForeground, recordingState ->
            if (isHomeInForeground) {
                when {
                    // An unfinished welcome screen takes priority over every recording state.
                    !preferenceRepository.isWelcomeScreenCompleted() -> {
                        action(NavigateToWelcomeScreen)
                    }
                    recordingState == RecordingState.Video -> {
                        if (preferenceRepository.isScreenSaverEnabled()) {
                            screenSaverManager.startScreenSaver()
                        }
                        showRecordingScreen()
                    }
                    // Passive recording leaves the screen as it is, so neither the recording
                    // screen nor the preview screen is forced.
                    recordingState == RecordingState.Passive -> Unit
                    else -> {
                        // Any other state re-checks the permissions, stops the screen saver and
                        // falls back to the preview.
                        action(CheckAllDriveRecordingPermissions)
                        if (preferenceRepository.isScreenSaverEnabled()) {
                            screenSaverManager.stopScreenSaver()
                        }
                        showPreviewScreen()
                    }
                }
            }
        }.launchIn(viewModelScope)
    }

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // The cast fails if the application behind APPLICATION_KEY is not a
                // DriverApplication.
                HomeViewModel(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as DriverApplication)
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_PAUSE and all other events leave the flag unchanged.
        when (event) {
            Lifecycle.Event.ON_RESUME -> isHomeInForegroundFlow.value = true
            Lifecycle.Event.ON_STOP -> isHomeInForegroundFlow.value = false
            else -> Unit
        }
    }

    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        // The screen saver may run only when it is enabled in preferences and the recording screen
        // is showing. For example, leaving picture-in-picture while recording with the saver
        // enabled shows the controls again and restarts the saver.
        val isScreenSaverAllowed = preferenceRepository.isScreenSaverEnabled() &&
            _viewStateFlow.value.isRecordingScreenVisible
        updateViewState {
            it.copy(
                isSwapCameraButtonVisible = !isInPictureInPictureMode,
                isScreenSaverVisible = !isInPictureInPictureMode && isScreenSaverAllowed,
                isChronometerVisible = !isInPictureInPictureMode,
                isStopRecordingButtonVisible = !isInPictureInPictureMode
            )
        }

        // In picture-in-picture the recording controls are hidden and the screen saver is stopped.
        // Leaving it starts the screen saver again while recording, if it is enabled in settings.
        if (isInPictureInPictureMode) {
            screenSaverManager.stopScreenSaver()
        } else if (isScreenSaverAllowed) {
            screenSaverManager.startScreenSaver()
        }
    }

    fun process(action: DomainAction) {
        // The upgrade-location and notification permission changes are accepted but have no effect
        // here.
        when (action) {
            is PauseScreenSaver -> screenSaverManager.pauseScreenSaver()
            is ProcessCameraPermissionChanged -> onCameraPermissionChanged(action.hasPermission)
            is ProcessLocationPermissionChanged -> onLocationPermissionChanged(action.hasPermission)
            is ProcessMicrophonePermissionChanged -> {
                onMicrophonePermissionChanged(action.hasPermission)
            }
            is ProcessUpgradeLocationPermissionChanged -> Unit
            is ProcessNotificationPermissionChanged -> Unit
            is RequestAccessToDriverCloud -> requestAccessToDriverCloud()
            is RequestAccessToRoadsideAssistance -> requestAccessToRoadsideAssistance()
        }
    }

    fun process(navigationAction: NavigationAction) {
        // Only onboarding is handled. Opening it is stored, so showPreviewScreen shows the info
        // card from then on.
        when (navigationAction) {
            NavigateToOnboarding -> {
                preferenceRepository.setOnboardingCardOpened()
                updateViewState {
                    it.copy(isOnboardingCardVisible = false, isInfoCardVisible = true)
                }
            }
            else -> Unit
        }
    }

    fun process(action: DriveRecorderAction) {
        // Switches the layout at once, without waiting for the recording state flow to report the
        // change.
        when (action) {
            StartRecordingDrive -> showRecordingScreen()
            StopRecordingDrive -> showPreviewScreen()
        }
    }

    private fun collectRecordDrivePermissionFlow() = viewModelScope.launch {
        // Re-runs on every state emission. StateFlow drops equal values, so this update does not
        // loop once the two flags already match.
        recordDrivePermissionFlow.collect { isRecordDrivePermitted ->
            updateViewState {
                // The record and Driver Cloud buttons appear only after camera, location and
                // microphone are all granted.
                it.copy(
                    isRecordDriveButtonVisible = isRecordDrivePermitted,
                    isDriverCloudNavigationButtonVisible = isRecordDrivePermitted
                )
            }
        }
    }

    private fun collectScreenSaverVisibilityFlow() = viewModelScope.launch {
        screenSaverManager.screenSaverVisibilityFlow.collect { isScreenSaverVisible ->
            updateViewState { it.copy(isScreenSaverVisible = isScreenSaverVisible) }
        }
    }

    private fun collectDriveRecordingFlow() = viewModelScope.launch {
        current.driveDataService.recordingStateFlow().collect { recordingState ->
            val isRecording = recordingState == RecordingState.Video ||
                    recordingState == RecordingState.Passive

            // Only assign start time of recording
            if (driveRecordingStartTime == null && isRecording) {
                driveRecordingStartTime = current.currentDate()
            } else if (!isRecording) {
                driveRecordingStartTime = null
            }

            updateViewState { it.copy(driveRecordingStartTime = driveRecordingStartTime) }
        }
    }

    private fun onCameraPermissionChanged(isPermitted: Boolean) {
        updateViewState { it.copy(isCameraPermissionRequestButtonVisible = !isPermitted) }
    }

    private fun onLocationPermissionChanged(isPermitted: Boolean) {
        updateViewState { it.copy(isLocationPermissionRequestButtonVisible = !isPermitted) }
    }

    private fun onMicrophonePermissionChanged(isPermitted: Boolean) {
        // When audio recording is off, the button stays hidden even without the permission, so
        // recording is not blocked.
        val shouldShowMicrophonePermissionRequestButton = !isPermitted &&
                preferenceRepository.isRecordAudioEnabled()
        updateViewState {
            it.copy(isMicrophonePermissionRequestButtonVisible = shouldShowMicrophonePermissionRequestButton)
        }
    }

    private fun showPreviewScreen() {
        // Shows the onboarding card until it has been opened and the info card after that. It
        // clears the start time in the view state but not in the driveRecordingStartTime field.
        val wasOnboardingCardOpened = preferenceRepository.wasOnboardingCardOpened()
        updateViewState {
            it.copy(
                isRecordingScreenVisible = false,
                isOnboardingCardVisible = !wasOnboardingCardOpened,
                isInfoCardVisible = wasOnboardingCardOpened,
                isStopRecordingButtonVisible = false,
                driveRecordingStartTime = null
            )
        }
    }

    private fun showRecordingScreen() {
        updateViewState {
            it.copy(
                isRecordingScreenVisible = true,
                isSwapCameraButtonVisible = !preferenceRepository.isDualCameraModeEnabled(),
                isStopRecordingButtonVisible = true
            )
        }
    }

    /**
     * Asks for access off the main thread on IO, then maps the result to a screen action on Main.
     * A wait-period result passes its hours on to the action.
     */
    private fun requestAccessToRoadsideAssistance() = viewModelScope.launch {
        val requestAccessToRoadsideAssistanceResult = withContext(Dispatchers.IO) {
            roadsideAccessManager.requestAccess()
        }

        withContext(Dispatchers.Main) {
            when (requestAccessToRoadsideAssistanceResult) {
                is RoadsideAccessGranted -> action(NavigateToRoadsideAssistance)
                is RoadsideNotAvailableForLocation -> action(ShowRoadsideNotAvailableForLocation)
                is RoadsideNotAvailableForPeriod -> {
                    action(ShowRoadsideNotAvailableWaitPeriod(requestAccessToRoadsideAssistanceResult.hours))
                }
                is RoadsideAccessBlocked -> action(NavigateToPaywall)
                is RoadsideAccessError -> action(ShowRoadsideError)
            }
        }
    }

    /**
     * Asks for access on IO. Access granted navigates to Driver Cloud with the URI from the
     * result, and a denial sends the user to login.
     */
    private fun requestAccessToDriverCloud() = viewModelScope.launch {
        val requestAccessToDriverCloudResult = withContext(Dispatchers.IO) {
            driverCloudAccessManager.requestAccess()
        }

        withContext(Dispatchers.Main) {
            when (requestAccessToDriverCloudResult) {
                is DriverCloudAccessGranted -> {
                    val driverCloudUri = requestAccessToDriverCloudResult.driverCloudUri
                    action(NavigateToDriverCloud(driverCloudUri))
                }
                is DriverCloudAccessDenied -> action(NavigateToLogin)
            }
        }
    }

    internal fun updateViewState(updateViewState: (HomeViewState) -> HomeViewState) {
        // Applies the function to the current state and stores the result. A result equal to the
        // old state produces no new emission.
        _viewStateFlow.value = updateViewState(_viewStateFlow.value)
    }

    /**
     * Each call launches one coroutine on Main. It emits the given actions in argument order, and
     * each emit waits for the active collectors to receive it.
     */
    internal fun action(vararg actions: HomeAction) = viewModelScope.launch(Dispatchers.Main) {
        actions.forEach { action ->
            _actionFlow.emit(action)
        }
    }
}
