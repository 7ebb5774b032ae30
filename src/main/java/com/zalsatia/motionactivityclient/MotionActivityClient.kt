/*
 * Holds a motion activity client as a set of replaceable function properties, so callers can plug
 * in live or fake behaviour, and keeps shared timing and intent constants in its companion.
 */
package com.zalsatia.motionactivityclient

import android.content.Context
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import kotlinx.coroutines.flow.Flow
import java.util.Date

class MotionActivityClient(
  var motionActivityFlow: () -> Flow<MotionActivity>,
  var requestActivityTransitionUpdates: (List<ActivityTransition>) -> Flow<ActivityTransitionEvent>,
  var permission: (Context) -> Int,
  var isMotionActivityAvailable: () -> Boolean,
) {
  companion object {

    internal fun getCurrentTime(): Long = Date().time

    /**
     * Builds a single Unknown activity at full confidence 100, stamped with getCurrentTime in
     * milliseconds since the epoch.
     */
    internal fun getInitialActivityList(): MotionActivity =
      MotionActivity.Unknown(
        confidence = 100,
        timestamp = getCurrentTime()
      )

    /**
     * 15 * 1000L is 15000 milliseconds, or 15 seconds.
     */
    const val DETECTION_INTERVAL_IN_MILLISECONDS = 15 * 1000L

    const val PENDING_INTENT_REQUEST_CODE = 1000

    const val PENDING_INTENT_REQUEST_TRANSITION_CODE = 1001

    const val MOTION_INTENT_ACTION = "com.zalsatia.motionactivityclient.TRANSITIONS_RECEIVER_ACTION"

    const val TRANSITION_INTENT_ACTION = "com.zalsatia.motionactivityclient.TRANSITIONS_UPDATES_RECEIVER_ACTION"
  }
}
