/*
 * Supplies scripted MotionActivityClient fakes that never touch Play services or sensors. Each
 * fake returns a fixed permission result and always reports motion activity as available. The
 * fakes differ only in what their two flows produce. Only the last fake depends on time: its flows
 * emit on a timeline set by the caller.
 */
package com.zalsatia.motionactivityclient

import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.DetectedActivity
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

/**
 * Both flows complete at once without emitting anything, matching a client that was never granted
 * access.
 */
fun MotionActivityClient.Companion.permissionDenied(): MotionActivityClient =
    MotionActivityClient(
        motionActivityFlow = { flow { } },
        requestActivityTransitionUpdates = { flow { } },
        permission = { android.content.pm.PackageManager.PERMISSION_DENIED },
        isMotionActivityAvailable = { true }
    )

/**
 * Each call to motionActivityFlow creates a new MutableStateFlow, so separate collectors do not
 * share state. Its Unknown value is fixed at confidence 100, with the time at creation.
 */
fun MotionActivityClient.Companion.userAlwaysUnknown(): MotionActivityClient =
    MotionActivityClient(
        motionActivityFlow = {
            MutableStateFlow(MotionActivity.Unknown(100, getCurrentTime()))
        },
        requestActivityTransitionUpdates = {
            flow {
                MotionActivity.Unknown(100, getCurrentTime())
            }
        },
        permission = { android.content.pm.PackageManager.PERMISSION_GRANTED },
        isMotionActivityAvailable = { true }
    )

fun MotionActivityClient.Companion.userAlwaysDriving(): MotionActivityClient =
    MotionActivityClient(
        motionActivityFlow = {
            MutableStateFlow(MotionActivity.Automotive(100, getCurrentTime()))
        },
        requestActivityTransitionUpdates = {
            flow {
                MotionActivity.Automotive(100, getCurrentTime())
            }
        },
        permission = { android.content.pm.PackageManager.PERMISSION_GRANTED },
        isMotionActivityAvailable = { true }
    )

/**
 * Plays one trip. With delayInMillis 500, collectors see Stationary at about 0 ms, Automotive at
 * about 500 ms and Stationary at about 1000 ms, and then the flow completes.
 */
fun MotionActivityClient.Companion.userStationaryAndThenAutomotiveAndBackToStationary(
    delayInMillis: Long,
): MotionActivityClient =
    MotionActivityClient(
        motionActivityFlow = {
            flow {
                emit(MotionActivity.Stationary(confidence = 100, timestamp = getCurrentTime()))
                delay(delayInMillis)
                emit(MotionActivity.Automotive(confidence = 100, timestamp = getCurrentTime()))
                delay(delayInMillis)
                emit(MotionActivity.Stationary(confidence = 100, timestamp = getCurrentTime()))
            }
        },
        requestActivityTransitionUpdates = {
            flow {
                // The transition flow follows the same timeline as the state flow, expressed as
                // enter and exit events. Each timestamp is read when its event is built.
                emit(
                    ActivityTransitionEvent(
                        (DetectedActivity.STILL),
                        (ActivityTransition.ACTIVITY_TRANSITION_ENTER),
                        (Date().time),
                    )
                )
                // The STILL exit and the IN_VEHICLE enter are emitted back to back with no delay,
                // so a collector receives the switch as one adjacent pair.
                delay(delayInMillis)
                emit(
                    ActivityTransitionEvent(
                        (DetectedActivity.STILL),
                        (ActivityTransition.ACTIVITY_TRANSITION_EXIT),
                        (Date().time),
                    )
                )
                emit(
                    ActivityTransitionEvent(
                        (DetectedActivity.IN_VEHICLE),
                        (ActivityTransition.ACTIVITY_TRANSITION_ENTER),
                        (Date().time),
                    )
                )
                // The IN_VEHICLE exit and the final STILL enter also arrive together, after the
                // second delay. The STILL enter is the last event before the flow completes.
                delay(delayInMillis)
                emit(
                    ActivityTransitionEvent(
                        (DetectedActivity.IN_VEHICLE),
                        (ActivityTransition.ACTIVITY_TRANSITION_EXIT),
                        (Date().time),
                    )
                )
                emit(
                    ActivityTransitionEvent(
                        (DetectedActivity.STILL),
                        (ActivityTransition.ACTIVITY_TRANSITION_ENTER),
                        (Date().time),
                    )
                )
            }
        },
        permission = { android.content.pm.PackageManager.PERMISSION_GRANTED },
        isMotionActivityAvailable = { true }
    )
