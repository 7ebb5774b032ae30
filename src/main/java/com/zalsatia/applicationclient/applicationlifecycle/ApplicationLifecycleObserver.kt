/*
 * Turns a LifecycleOwner's callbacks into two flows: a shared flow with one event per lifecycle
 * callback, and a state flow saying whether the app is foregrounded. onStart and onStop update
 * both flows, while onResume and onPause only emit an event.
 */
package com.zalsatia.applicationclient.applicationlifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zalsatia.applicationclient.types.ApplicationLifecycleState
import com.zalsatia.applicationclient.types.ApplicationState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ApplicationLifecycleObserver : DefaultLifecycleObserver {
    /**
     * Holds BACKGROUNDED until the first onStart; as a StateFlow, setting the same value again
     * does not notify collectors again.
     */
    val applicationStateFlow = MutableStateFlow(ApplicationState.BACKGROUNDED)

    /**
     * With no replay buffer, only collectors already subscribed receive an event.
     */
    val applicationLifecycleSharedFlow = MutableSharedFlow<ApplicationLifecycleState>()

    override fun onStart(owner: LifecycleOwner) {
        updateLifecycleState(ApplicationLifecycleState.STARTED, owner)
        updateApplicationState(ApplicationState.FOREGROUNDED)

        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        updateLifecycleState(ApplicationLifecycleState.RESUMED, owner)

        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        updateLifecycleState(ApplicationLifecycleState.PAUSED, owner)

        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        updateLifecycleState(ApplicationLifecycleState.STOPPED, owner)
        updateApplicationState(ApplicationState.BACKGROUNDED)

        super.onStop(owner)
    }

    private fun updateLifecycleState(newState: ApplicationLifecycleState, owner: LifecycleOwner) {
        // emit can suspend, so it runs in the owner's lifecycleScope and the event may reach
        // collectors after the callback returns.
        owner.lifecycleScope.launch {
            applicationLifecycleSharedFlow.emit(newState)
        }
    }

    private fun updateApplicationState(newState: ApplicationState) {
        // A plain assignment, so the new state is visible before the callback calls super.
        applicationStateFlow.value = newState
    }
}
