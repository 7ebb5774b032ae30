/*
 * Builds ApplicationClient test doubles as extension functions on its companion. mock() gives
 * every provider lambda a fixed value: Mock constants, DEVELOPMENT flavor, debug true and no
 * locales. The other builders start from mock() and use apply to replace the state and lifecycle
 * lambdas, so those properties must be reassignable.
 */
package com.zalsatia.applicationclient

import com.zalsatia.applicationclient.types.ApplicationBuildType
import com.zalsatia.applicationclient.types.ApplicationFlavor
import com.zalsatia.applicationclient.types.ApplicationId
import com.zalsatia.applicationclient.types.ApplicationLifecycleState
import com.zalsatia.applicationclient.types.ApplicationState
import com.zalsatia.applicationclient.types.ApplicationVersionCode
import com.zalsatia.applicationclient.types.ApplicationVersionName
import com.zalsatia.applicationclient.types.DeviceModel
import com.zalsatia.applicationclient.types.NetworkCountryIso
import com.zalsatia.applicationclient.types.OperatingSystemVersion
import com.zalsatia.applicationclient.types.SdkVersion
import com.zalsatia.applicationclient.types.SimCountryIso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

fun ApplicationClient.Companion.mock() = ApplicationClient(
    applicationLifecycleFlow = { MutableSharedFlow() },
    applicationStateFlow = { MutableStateFlow(ApplicationState.Mock) },
    applicationState = { ApplicationState.Mock },
    appBuildType = { ApplicationBuildType.Mock },
    appFlavor = { ApplicationFlavor.DEVELOPMENT },
    appId = { ApplicationId.Mock },
    appVersionCode = { ApplicationVersionCode.Mock },
    appVersionName = { ApplicationVersionName.Mock },
    deviceModel = { DeviceModel.Mock },
    androidId = { "mock_android_id" },
    isDebug = { true },
    locales = { emptyList() },
    networkCountryIso = { NetworkCountryIso.Mock },
    osVersion = { OperatingSystemVersion.Mock },
    sdkVersion = { SdkVersion.Mock },
    simCountryIso = { SimCountryIso.Mock }
)

fun ApplicationClient.Companion.appAlwaysForegrounded(): ApplicationClient =
    mock().apply {
        // Each call returns a new flow fixed at FOREGROUNDED, so the state never changes.
        applicationStateFlow = { MutableStateFlow(ApplicationState.FOREGROUNDED) }
        applicationLifecycleFlow = { MutableSharedFlow() }
    }

fun ApplicationClient.Companion.appAlwaysBackgrounded(): ApplicationClient =
    mock().apply {
        // The lifecycle lambda is kept from mock(), so it emits no events.
        applicationStateFlow = { MutableStateFlow(ApplicationState.BACKGROUNDED) }
    }

// Toggles the mocked app between foreground and background after each delay, emitting the matching lifecycle events.
fun ApplicationClient.Companion.alternateBetweenBackgroundAndForegroundEvery(
    timeInMillis: Long,
): ApplicationClient =
    mock().apply {
        // Made once outside the lambdas, so every call to the providers below returns this same
        // flow and its toggles.
        val applicationState = MutableStateFlow(ApplicationState.FOREGROUNDED)

        // No replay or buffer: with no collector, an emit is dropped, and with collectors it
        // suspends until each one receives it.
        val applicationLifecycleState = MutableSharedFlow<ApplicationLifecycleState>()

        // Starts at construction and needs a Main dispatcher, which plain JVM tests lack unless
        // one is installed.
        CoroutineScope(Dispatchers.Main).launch {
            repeat(Int.MAX_VALUE) {
                delay(timeInMillis)
                if (applicationState.value == ApplicationState.FOREGROUNDED) {
                    // The events go out before the state changes, so a state collector sees
                    // BACKGROUNDED only after PAUSED and STOPPED.
                    applicationLifecycleState.emit(ApplicationLifecycleState.PAUSED)
                    applicationLifecycleState.emit(ApplicationLifecycleState.STOPPED)
                    applicationState.value = ApplicationState.BACKGROUNDED
                } else {
                    applicationLifecycleState.emit(ApplicationLifecycleState.STARTED)
                    applicationLifecycleState.emit(ApplicationLifecycleState.RESUMED)
                    applicationState.value = ApplicationState.FOREGROUNDED
                }
            }
        }

        // The state starts FOREGROUNDED, so the first flip, after timeInMillis, moves it to
        // BACKGROUNDED.
        this.applicationStateFlow = { applicationState }
        this.applicationLifecycleFlow = { applicationLifecycleState }
    }
