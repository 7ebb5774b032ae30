/*
 * Decides whether the user is driving and passes each change to the start or end callback. Once
 * permission is granted, start() merges IN_VEHICLE transition updates with motion activities into
 * one shared event flow. Two collectors move drivingLifecycleState between NOT_DRIVING and
 * DRIVING. The manual methods write the same state flow. A collector launched in init hands every
 * non-INITIAL state to the matching callback, so automatic and manual changes reach callers the
 * same way.
 */
package com.zalsatia.appdrivelifecycle

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.DetectedActivity
import com.zalsatia.motionactivityclient.MotionActivity
import com.zalsatia.motionactivityclient.MotionActivityClient
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn

class AppDriveLifecycleCoordinator(
  context: Context,
  val scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
  val motionActivityClient: MotionActivityClient,
  private val onSuggestDriveStart: (Trigger) -> Unit,
  private val onSuggestDriveEnd: (Trigger) -> Unit,
) {

  /**
   * The seed value carries Trigger.INITIAL, which the init collector filters out, so building the
   * coordinator never fires a callback.
   */
  var drivingLifecycleState = MutableStateFlow(
    DrivingLifecycleState(
      state = DrivingState.NOT_DRIVING,
      trigger = Trigger.INITIAL,
      timestamp = Date(),
    )
  )

  init {
    val permissions = motionActivityClient.permission(context)
    val isMotionActivityAvailable = motionActivityClient.isMotionActivityAvailable
    // When motion activity is unavailable, neither branch runs and automatic detection never
    // starts, but manual changes still reach the callbacks through the collector below.
    if (permissions == PackageManager.PERMISSION_GRANTED && isMotionActivityAvailable()) {
      start()
    } else if (permissions != PackageManager.PERMISSION_GRANTED && isMotionActivityAvailable()) {
      scope.launch {
        // Poll until the permission is granted, then start listening.
        flow {
          // While permission stays denied, this loop runs for as long as the scope lives, checking
          // once every PERMISSION_CHECKER_DELAY.
          while (motionActivityClient.permission(context) != PackageManager.PERMISSION_GRANTED) {
            delay(PERMISSION_CHECKER_DELAY)
          }
          emit(true)
        }.collect { permissionGranted ->
          if (permissionGranted) {
            start()
          }
        }
      }
    }
    // This collector is launched whatever the permission outcome, so manual changes are delivered
    // even when detection never starts.
    scope.launch {
      drivingLifecycleState
        .filter { state ->
          state.trigger != Trigger.INITIAL
        }.collect { state ->
          when (state.state) {
            DrivingState.DRIVING -> onSuggestDriveStart(state.trigger)
            DrivingState.NOT_DRIVING -> onSuggestDriveEnd(state.trigger)
          }
        }
    }
  }

  fun start() {
    // Only IN_VEHICLE enter and exit are requested; non-vehicle events can come only from the
    // mapped motion activities.
    val transitions =
      mutableListOf(
        ActivityTransition.Builder()
          .setActivityType(DetectedActivity.IN_VEHICLE)
          .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
          .build(),
        ActivityTransition.Builder()
          .setActivityType(DetectedActivity.IN_VEHICLE)
          .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
          .build(),
      )
    // Motion activities are turned into "enter" transition events so both sources can be handled alike.
    var activityTransitionEventFlow = merge(
      motionActivityClient.requestActivityTransitionUpdates(transitions),
      motionActivityClient.motionActivityFlow().filter { motionActivity ->
        motionActivity.confidence >= 50
      }.map { motionActivity ->
        ActivityTransitionEvent(
          when (motionActivity) {
            is MotionActivity.Automotive -> DetectedActivity.IN_VEHICLE
            is MotionActivity.Cycling -> DetectedActivity.ON_BICYCLE
            is MotionActivity.Running -> DetectedActivity.RUNNING
            is MotionActivity.Stationary -> DetectedActivity.STILL
            is MotionActivity.Unknown -> DetectedActivity.UNKNOWN
            is MotionActivity.Walking -> DetectedActivity.WALKING
          },
          ActivityTransition.ACTIVITY_TRANSITION_ENTER,
          motionActivity.timestamp,
        )
      },
    ).shareIn(scope, started = SharingStarted.WhileSubscribed())

    // Both collectors subscribe to the same shared flow, so with WhileSubscribed the merged
    // upstream runs once while either is active.
    scope.launch {
      activityTransitionEventFlow
        .filter {
          // The state is read when each event arrives, so an IN_VEHICLE enter that comes while
          // already DRIVING is dropped.
          drivingLifecycleState.value.state == DrivingState.NOT_DRIVING
        }.filter {
          it.activityType == DetectedActivity.IN_VEHICLE &&
            it.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER
        }.collect {
          drivingLifecycleState.value =
            DrivingLifecycleState(
              state = DrivingState.DRIVING,
              trigger = Trigger.AUTOMATIC,
              timestamp = Date(),
            )
        }
    }

    scope.launch {
      activityTransitionEventFlow
        .filter {
          drivingLifecycleState.value.state == DrivingState.DRIVING
        }.filter {
          // While DRIVING, a vehicle exit ends the drive, and so does any non-vehicle event. For
          // example, a Stationary activity with confidence 70 maps to a STILL enter, passes this
          // filter and sets NOT_DRIVING.
          it.activityType != DetectedActivity.IN_VEHICLE ||
            (
              it.activityType == DetectedActivity.IN_VEHICLE
                && it.transitionType == ActivityTransition.ACTIVITY_TRANSITION_EXIT
              )
        }.collect {
          drivingLifecycleState.value =
            DrivingLifecycleState(
              state = DrivingState.NOT_DRIVING,
              trigger = Trigger.AUTOMATIC,
              timestamp = Date(),
            )
        }
    }
  }

  /**
   * The current state is not checked, so a manual start while already DRIVING still writes a new
   * value with a fresh timestamp.
   */
  fun manualDriveStart() {
    drivingLifecycleState.value =
      DrivingLifecycleState(
        state = DrivingState.DRIVING,
        trigger = Trigger.MANUAL,
        timestamp = Date(),
      )
  }

  /**
   * As with manual start, no check is made, and the MANUAL trigger lets callers tell this end
   * apart from a detected one.
   */
  fun manualDriveEnd() {
    drivingLifecycleState.value =
      DrivingLifecycleState(
        state = DrivingState.NOT_DRIVING,
        trigger = Trigger.MANUAL,
        timestamp = Date(),
      )
  }

  companion object {
    /**
     * Milliseconds to wait between permission checks, so 10 seconds.
     */
    const val PERMISSION_CHECKER_DELAY = 10_000L
  }
}
