/*
 * Drives a screen saver visibility signal from the device's location speed. startScreenSaver
 * collects location changes in sliding windows of three and emits show or hide. pauseScreenSaver
 * stops that collection, hides the saver, and restarts collection after ten seconds.
 * stopScreenSaver cancels both jobs.
 */
package com.zalsatia.driver.screens.home.util

import com.zalsatia.driver.current
import com.zalsatia.driver.extensions.bufferSlidingWindow
import com.zalsatia.locationclient.model.LocationChanged

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

class ScreenSaverManager(
    private val scope: CoroutineScope
) {

    /**
     * Has no replay, so a collector that subscribes later sees only values emitted after it
     * subscribes.
     */
    val screenSaverVisibilityFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()

    private var pauseScreenSaverJob: Job? = null
    private var screenSaverJob: Job? = null

    fun startScreenSaver() {
        screenSaverJob = scope.launch {
            current.locationClient.locationProviderStateFlow
                .filterIsInstance<LocationChanged>()
                .bufferSlidingWindow(size = 3)
                .collect { locations ->
                    // Show while every recent speed is above the threshold, hide once none is
                    locations.map { it.location.speed }.let { speeds ->
                        if (speeds.isEmpty() || speeds.all { speed -> speed > 2.0f }) {
                            screenSaverVisibilityFlow.emit(true)
                        } else if (speeds.none { speed -> speed > 2.0f }) {
                            screenSaverVisibilityFlow.emit(false)
                        }
                    }
                }
        }
    }

    fun pauseScreenSaver() {
        // Cancelling the earlier pause restarts the ten-second timer, so repeated pauses keep the
        // saver hidden longer.
        pauseScreenSaverJob?.cancel()
        pauseScreenSaverJob = scope.launch {
            screenSaverJob?.let {
                if (it.isActive) {
                    it.cancel()
                }
            }
            screenSaverJob = null
            screenSaverVisibilityFlow.emit(false)
            delay(SCREEN_SAVER_HIDE_DURATION_MILLIS)
            startScreenSaver()
        }
    }

    fun stopScreenSaver() {
        // The pending pause is cancelled first so that its delayed startScreenSaver cannot restart
        // collection after a stop.
        pauseScreenSaverJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        pauseScreenSaverJob = null

        screenSaverJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        screenSaverJob = null
    }

    companion object {
        const val SCREEN_SAVER_HIDE_DURATION_MILLIS = 10_000L
    }
}
