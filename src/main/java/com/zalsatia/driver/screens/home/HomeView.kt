/*
 * Binds the home screen's layout to a HomeViewState and turns its clicks into HomeAction values on
 * actionFlow. Each click listener launches an emit in the fragment's view lifecycle scope.
 * render() applies a state in four steps: it toggles single views, cross-fades between the preview
 * and recording layouts, fades the screen saver, and drives the chronometer. The two animator
 * fields hold the latest fade of each kind, so later renders can check or cancel it. On ON_DESTROY
 * the class cancels both animators and stops the chronometer.
 */
package com.zalsatia.driver.screens.home

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zalsatia.driver.databinding.HomeFragmentBinding
import com.zalsatia.driver.screens.home.model.HomeAction
import com.zalsatia.driver.screens.home.model.HomeViewState
import com.zalsatia.driver.screens.home.model.PauseScreenSaver
import com.zalsatia.driver.screens.home.model.RequestAccessToDriverCloud
import com.zalsatia.driver.screens.home.model.RequestCameraPermission
import com.zalsatia.driver.screens.home.model.RequestLocationPermission
import com.zalsatia.driver.screens.home.model.RequestMicrophonePermission
import com.zalsatia.driver.screens.home.model.ShowHelpPopup
import com.zalsatia.driver.screens.home.model.StartRecordingDrive
import com.zalsatia.driver.screens.home.model.StopRecordingDrive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class HomeView(
    private val fragment: Fragment,
    private val binding: HomeFragmentBinding,
) : LifecycleEventObserver {

    /**
     * Has no replay and no buffer, so an action emitted while nothing collects actionFlow is
     * dropped rather than kept.
     */
    private val _actionFlow = MutableSharedFlow<HomeAction>()

    val actionFlow: Flow<HomeAction> = _actionFlow

    /**
     * Starts as an empty animator so isRunning and cancel() are safe before the first fade. Each
     * fade-in or fade-out replaces it.
     */
    private var homeViewAnimator: ObjectAnimator = ObjectAnimator()

    /**
     * Same placeholder role as homeViewAnimator. Each show or hide of the screen saver replaces
     * it.
     */
    private var screenSaverViewAnimator: ObjectAnimator = ObjectAnimator()

    private val homePreviewLayout: ConstraintLayout
        get() = binding.homePreviewLayout.root

    private val homeRecordingLayout: ConstraintLayout
        get() = binding.homeRecordingLayout.root

    private val cameraPermissionRequestButton: Button
        get() = binding.homePreviewLayout.enableCameraButton

    private val locationPermissionRequestButton: Button
        get() = binding.homePreviewLayout.allowLocationButton

    private val microphonePermissionRequestButton: Button
        get() = binding.homePreviewLayout.enableMicrophoneButton

    private val driverCloudNavigationButton: Button
        get() = binding.homePreviewLayout.homeDriverCloudButton

    private val startRecordingDriveButton: Button
        get() = binding.homePreviewLayout.dashCamButton

    private val stopRecordingDriveButton: View
        get() = binding.homeRecordingLayout.dashRecordButton

    private val screenSaverView: ConstraintLayout
        get() = binding.homeRecordingLayout.screensaverContainer

    private val chronometer: Chronometer
        get() = binding.homeRecordingLayout.dashTimerChronometer

    private val homeHelpButton: Button
        get() = binding.homePreviewLayout.homeHelpButton

    /**
     * Wires the listeners once, at construction, so the binding must already be inflated. The
     * scope each click uses is looked up only when the click happens.
     */
    init {
        setupPreviewLayout()
        setupRecordingLayout()
    }

    /**
     * Read on each click. Fragment.viewLifecycleOwner throws if the fragment has no view at that
     * moment.
     */
    private val viewLifecycleScope: LifecycleCoroutineScope
        get() = fragment.viewLifecycleOwner.lifecycleScope

    /**
     * Only ON_DESTROY matters here. Which lifecycle sends it depends on where this observer is
     * registered.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                stopRunningAnimators()
                chronometer.stop()
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Can be called repeatedly with the same state. The layout fades guard themselves, but each
     * screen saver call starts a new animator from the current alpha.
     */
    fun render(viewState: HomeViewState) {
        updateViewVisibilityIfNeeded(cameraPermissionRequestButton, viewState.isCameraPermissionRequestButtonVisible)
        updateViewVisibilityIfNeeded(locationPermissionRequestButton, viewState.isLocationPermissionRequestButtonVisible)
        updateViewVisibilityIfNeeded(driverCloudNavigationButton, viewState.isDriverCloudNavigationButtonVisible)
        updateViewVisibilityIfNeeded(startRecordingDriveButton, viewState.isRecordDriveButtonVisible)
        updateViewVisibilityIfNeeded(microphonePermissionRequestButton, viewState.isMicrophonePermissionRequestButtonVisible)
        updateViewVisibilityIfNeeded(chronometer, viewState.isChronometerVisible)
        updateViewVisibilityIfNeeded(stopRecordingDriveButton, viewState.isStopRecordingButtonVisible)

        if (viewState.isRecordingScreenVisible) {
            fadeInRecordingLayoutIfNecessary()
        } else {
            fadeOutRecordingLayout()
        }

        if (viewState.isScreenSaverVisible) {
            showScreenSaver()
        } else {
            hideScreenSaver()
        }

        updateChronometer(viewState.driveRecordingStartTime)
    }

    private fun setupPreviewLayout() {
        cameraPermissionRequestButton.setOnClickListener { action(RequestCameraPermission) }
        locationPermissionRequestButton.setOnClickListener { action(RequestLocationPermission) }
        microphonePermissionRequestButton.setOnClickListener { action(RequestMicrophonePermission) }
        startRecordingDriveButton.setOnClickListener { action(StartRecordingDrive) }
        driverCloudNavigationButton.setOnClickListener { action(RequestAccessToDriverCloud) }
        homeHelpButton.setOnClickListener { action(ShowHelpPopup) }
    }

    private fun setupRecordingLayout() {
        screenSaverView.setOnClickListener { action(PauseScreenSaver) }
        stopRecordingDriveButton.setOnClickListener { action(StopRecordingDrive) }
    }

    /**
     * Cancelling the fade-out also fires its onAnimationEnd. That shows the preview and hides the
     * recording layout, so the next check passes and the fade-in restarts from alpha 0.
     */
    private fun fadeInRecordingLayoutIfNecessary() {
        if (isRecordingLayoutFadingOut()) {
            homeViewAnimator.cancel()
        }
        // When the recording layout is already showing and not fading out, nothing happens. A
        // second render does not restart the fade-in.
        if (isVisible(homePreviewLayout)) {
            updateViewVisibilityIfNeeded(homePreviewLayout, false)
            updateViewVisibilityIfNeeded(homeRecordingLayout, true)
            homeViewAnimator = ObjectAnimator.ofFloat(homeRecordingLayout, View.ALPHA, 0.0F, 1.0F).apply {
                duration = RECORDING_VIEW_FADE_IN_ANIMATION_DURATION_MILLIS
                repeatCount = 0
                start()
            }
        }
    }

    private fun fadeOutRecordingLayout() {
        // The second check keeps a render during the 1000 ms fade from starting another fade-out
        // over the running one.
        if (isVisible(homeRecordingLayout) && !isRecordingLayoutFadingOut()) {
            homeViewAnimator = ObjectAnimator.ofFloat(homeRecordingLayout, View.ALPHA, 1.0F, 0.0F).apply {
                duration = RECORDING_VIEW_FADE_OUT_ANIMATION_DURATION_MILLIS
                repeatCount = 0
                start()
                // The listener is added after start(), so an onAnimationStart sent during start()
                // is not received. That callback is empty anyway. Having a listener is also what
                // marks this animator as a fade-out.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // Do nothing
                    }

                    // Swaps the layouts only once the fade completes. Cancellation also reaches
                    // this callback, so a cancelled fade still swaps them.
                    override fun onAnimationEnd(animation: Animator) {
                        updateViewVisibilityIfNeeded(homePreviewLayout, true)
                        updateViewVisibilityIfNeeded(homeRecordingLayout, false)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        // Do nothing
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        // Do nothing
                    }

                })
            }
        }
    }

    private fun showScreenSaver() {
        // Cancelling a running hide fires its onAnimationEnd, which sets the view GONE. It must
        // come before the next line, which makes the view visible again.
        if (screenSaverViewAnimator.isRunning) {
            screenSaverViewAnimator.cancel()
        }

        updateViewVisibilityIfNeeded(screenSaverView, true)

        // With a single value, the animation starts from the current alpha. A half-finished
        // fade-out therefore resumes from where it stopped, not from 0.
        screenSaverViewAnimator = ObjectAnimator.ofFloat(
            screenSaverView,
            View.ALPHA,
            // 96% opacity
            0.96F
        ).apply {
            duration = SCREEN_SAVER_FADE_IN_DURATION_MILLIS
            repeatCount = 0
            start()
        }
    }

    private fun hideScreenSaver() {
        if (screenSaverViewAnimator.isRunning) {
            screenSaverViewAnimator.cancel()
        }

        // Also starts from the current alpha. The view stays VISIBLE and clickable until the 300
        // ms fade ends.
        screenSaverViewAnimator = ObjectAnimator.ofFloat(
            screenSaverView,
            View.ALPHA,
            0.0F
        ).apply {
            duration = SCREEN_SAVER_FADE_OUT_DURATION_MILLIS
            repeatCount = 0
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Do nothing
                }

                // Also runs when showScreenSaver cancels this fade. That is why showScreenSaver
                // sets the view visible only after cancelling.
                override fun onAnimationEnd(animation: Animator) {
                    updateViewVisibilityIfNeeded(screenSaverView, false)
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Do nothing
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // Do nothing
                }

            })
            start()
        }
    }

    /**
     * Converts a wall-clock start time into the elapsedRealtime base the Chronometer counts from.
     * Example: with currentTimeMillis 1,000,000 and elapsedRealtime 50,000, the offset is 950,000.
     * A start of 990,000 then gives base 40,000, so the display reads 10 seconds.
     */
    private fun updateChronometer(driveRecordingStartTime: Long?) {
        val isChronometerRunning = driveRecordingStartTime != null
        if (isChronometerRunning) {
            val baseTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
            chronometer.base = driveRecordingStartTime!! - baseTime
            chronometer.start()
        } else {
            // A null start time stops the ticking but leaves the last value on screen.
            chronometer.stop()
        }
    }

    private fun updateViewVisibilityIfNeeded(view: View, isVisible: Boolean) {
        // GONE rather than INVISIBLE, so hidden views give up their space in the ConstraintLayout.
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        if (view.visibility != visibility) {
            view.visibility = visibility
        }
    }

    private fun isVisible(view: View): Boolean {
        return view.visibility == View.VISIBLE
    }

    // Only the fade-out animator carries a listener.
    private fun isRecordingLayoutFadingOut(): Boolean =
        homeViewAnimator.isRunning && !homeViewAnimator.listeners.isNullOrEmpty()

    /**
     * Cancelling here fires the end listeners, so the visibility swaps still run during destroy.
     */
    private fun stopRunningAnimators() {
        if (homeViewAnimator.isRunning) {
            homeViewAnimator.cancel()
        }
        if (screenSaverViewAnimator.isRunning) {
            screenSaverViewAnimator.cancel()
        }
    }

    /**
     * The emit is cancelled if the view lifecycle is destroyed before it completes. The returned
     * Job is not used by the listeners.
     */
    private fun action(action: HomeAction) = viewLifecycleScope.launch { _actionFlow.emit(action) }

    companion object {
        /**
         * Screen saver fade durations in milliseconds, used as ObjectAnimator.duration. Fading in
         * takes ten times as long as fading out.
         */
        const val SCREEN_SAVER_FADE_IN_DURATION_MILLIS = 3000L
        const val SCREEN_SAVER_FADE_OUT_DURATION_MILLIS = 300L
        /**
         * Durations in milliseconds for the cross-fade between the preview and recording layouts.
         */
        const val RECORDING_VIEW_FADE_IN_ANIMATION_DURATION_MILLIS = 1200L
        const val RECORDING_VIEW_FADE_OUT_ANIMATION_DURATION_MILLIS = 1000L
    }
}
