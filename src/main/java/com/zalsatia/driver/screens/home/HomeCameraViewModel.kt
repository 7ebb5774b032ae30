/*
 * Decides which camera clients the home screen keeps open, from three inputs: whether home is in
 * the foreground (lifecycle events), camera permission (domain actions) and the drive data
 * service's recording state. Any change in these reruns one decision: without permission both
 * clients are released; in the foreground, video recording opens back and optional front recording
 * clients and other states open a preview; in the background, clients stay open while recording
 * video and are released otherwise. Each new client goes out as a ShowCamera action on actionFlow
 * for the view to open, and assigning a client field closes the one it replaces. Nothing happens
 * until the ViewModel observes a lifecycle and receives a permission action, because the
 * permission flow's first value is dropped.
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
import com.zalsatia.cameraclient.CameraClient
import com.zalsatia.drivedataservice.model.RecordingState
import com.zalsatia.driver.current
import com.zalsatia.driver.main.DriverApplication
import com.zalsatia.driver.screens.home.model.DomainAction
import com.zalsatia.driver.screens.home.model.HomeAction
import com.zalsatia.driver.screens.home.model.ProcessCameraPermissionChanged
import com.zalsatia.driver.screens.home.model.ShowCamera
import com.zalsatia.driver.screens.home.repository.PreferenceRepository
import com.zalsatia.driver.screens.home.util.CameraConfigurationFactory
import com.zalsatia.driver.utilities.DefaultCameraImplementations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeCameraViewModel(private val application: Application) : AndroidViewModel(application), LifecycleEventObserver {
    companion object {
        /**
         * The cast requires the app's Application to be a DriverApplication and throws
         * ClassCastException otherwise.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
        initializer {
            HomeCameraViewModel(
                (this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as DriverApplication)
            )
        }
    }
    }

    /**
     * The setter closes the previous client before storing the new one, so assigning null releases
     * the camera and assigning a new client replaces it.
     */
    private var mainCameraClient: CameraClient? = null
        set(value) {
            field?.close()
            field = value
        }

    /**
     * Same close-on-replace rule, for the front recording client used only in dual camera mode.
     */
    private var secondaryCameraClient: CameraClient? = null
        set(value) {
            field?.close()
            field = value
        }

    /**
     * Set by onStateChanged: true from ON_RESUME until ON_STOP, so a paused but still started
     * screen counts as foreground.
     */
    private val isHomeInForegroundFlow = MutableStateFlow(false)
    /**
     * The false seed is dropped in combine, so camera handling waits for the first
     * ProcessCameraPermissionChanged.
     */
    private val hasCameraPermissionFlow = MutableStateFlow(false)

    /**
     * No replay or buffer: an action emitted while nothing collects is lost.
     */
    private val _actionFlow = MutableSharedFlow<HomeAction>()
    val actionFlow = _actionFlow as Flow<HomeAction>

    private val preferenceRepository = PreferenceRepository { getApplication<Application>() }

    init {
        // combine runs the block only after all three flows have a value, then again on each
        // change of any of them. Example: permission true, home resumed, state Video gives
        // recording mode; a later ON_STOP reruns it with Video and the clients are kept.
        combine(
            isHomeInForegroundFlow,
            hasCameraPermissionFlow.drop(1),
            current.driveDataService.recordingStateFlow(),
        ) { isHomeInForeground, hasCameraPermission, state ->
            when {
                // Missing permission overrides every other input.
                !hasCameraPermission -> {
                    mainCameraClient = null
                    secondaryCameraClient = null
                }
                isHomeInForeground -> when (state) {
                    // Each rerun in Video opens fresh clients, and the setters close the old ones.
                    RecordingState.Video ->
                        setCameraRecordingMode()
                    // Passive is treated like NotRecording: preview only.
                    RecordingState.NotRecording, RecordingState.Passive ->
                        setCameraPreviewMode()
                }
                else -> when (state) {
                    // Video recording continues in the background, so the clients stay open.
                    RecordingState.Video -> Unit

                    RecordingState.NotRecording, RecordingState.Passive -> {
                        mainCameraClient = null
                        secondaryCameraClient = null
                    }
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Events arrive only while this is registered as an observer of some lifecycle; all other
     * events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                isHomeInForegroundFlow.value = true
            }
            Lifecycle.Event.ON_STOP -> {
                isHomeInForegroundFlow.value = false
            }
            else -> {}
        }
    }

    /**
     * Only permission changes are handled; other domain actions are ignored.
     */
    fun process(action: DomainAction) {
        when (action) {
            is ProcessCameraPermissionChanged ->
                hasCameraPermissionFlow.value = action.hasPermission
            else -> Unit
        }
    }

    /**
     * Preview needs only the main client, so the front client is released first.
     */
    private fun setCameraPreviewMode() {
        secondaryCameraClient = null

        // If no camera is found, the error is logged, no action is sent and the previous main
        // client stays open.
        try {
            val client = DefaultCameraImplementations.preview(application, preferenceRepository)
            action(ShowCamera(client))
            mainCameraClient = client
        } catch (e: CameraConfigurationFactory.NoCameraFoundException) {
            Timber.e(e)
        }
    }

    /**
     * The back camera is always tried and the front one only in dual mode; each failure is logged
     * on its own, so one missing camera does not block the other.
     */
    private fun setCameraRecordingMode() {
        try {
            val client = DefaultCameraImplementations.recordingBack(application, preferenceRepository)
            action(ShowCamera(client))
            mainCameraClient = client
        } catch (e: CameraConfigurationFactory.NoCameraFoundException) {
            Timber.e(e)
        }

        if (preferenceRepository.isDualCameraModeEnabled()) {
            try {
                val client = DefaultCameraImplementations.recordingFront(application, preferenceRepository)
                action(ShowCamera(client))
                secondaryCameraClient = client
            } catch (e: CameraConfigurationFactory.NoCameraFoundException) {
                Timber.e(e)
            }
        }
    }

    /**
     * Launched on Main, so the caller returns before the view receives anything; several actions
     * are emitted in the given order.
     */
    private fun action(vararg actions: HomeAction) = viewModelScope.launch(Dispatchers.Main) {
        actions.forEach { _actionFlow.emit(it) }
    }

    /**
     * Assigning null closes any open camera clients through the setters.
     */
    override fun onCleared() {
        mainCameraClient = null
        secondaryCameraClient = null
        super.onCleared()
    }
}
