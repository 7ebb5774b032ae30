/*
 * Turns drive recorder actions into video recording intents on MainActivityViewModel. Once
 * registered as a lifecycle observer, it also keeps a flag of whether the home screen is in the
 * foreground. It exposes actionFlow, backed by a shared flow that the private action() fills from
 * the lifecycle coroutine scope.
 */
package com.zalsatia.driver.screens.home.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.zalsatia.driver.main.AppActionIntent
import com.zalsatia.driver.main.MainActivityViewModel
import com.zalsatia.driver.screens.home.model.DriveRecorderAction
import com.zalsatia.driver.screens.home.model.HomeAction
import com.zalsatia.driver.screens.home.model.StartRecordingDrive
import com.zalsatia.driver.screens.home.model.StopRecordingDrive

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Forwards drive recording actions to the main activity and tracks whether the home screen is in
 * the foreground.
 */
class HomeDriveRecorder(
    private val coroutineScope: LifecycleCoroutineScope,
    private val mainActivityViewModel: MainActivityViewModel
) : LifecycleEventObserver {

    /** Tracks whether the user is on the home fragment or not */
    private val isHomeInForegroundFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * With no replay and no buffer, emit suspends until every current collector has taken the
     * value, and with no collector the value is dropped.
     */
    private val _actionFlow = MutableSharedFlow<HomeAction>()
    val actionFlow: Flow<HomeAction> = _actionFlow

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            // The flag turns true on ON_RESUME but false only on ON_STOP, so it stays true while
            // the screen is paused but still started.
            Lifecycle.Event.ON_RESUME -> isHomeInForegroundFlow.value = true
            Lifecycle.Event.ON_STOP -> isHomeInForegroundFlow.value = false
            else -> {}
        }
    }

    fun process(action: DriveRecorderAction) = when (action) {
        is StartRecordingDrive -> {
            mainActivityViewModel.perform(AppActionIntent.StartVideoRecording)
        }
        is StopRecordingDrive -> {
            mainActivityViewModel.perform(AppActionIntent.EndVideoRecording)
        }
    }

    /**
     * Emits the actions in argument order inside one coroutine; if the scope is cancelled midway,
     * the remaining actions are not emitted.
     */
    private fun action(vararg actions: HomeAction): Job = coroutineScope.launch {
        actions.forEach { action -> _actionFlow.emit(action) }
    }
}
