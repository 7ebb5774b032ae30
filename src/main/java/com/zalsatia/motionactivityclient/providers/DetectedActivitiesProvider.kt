/*
 * Turns Play services activity recognition into app state. Construction registers an unexported
 * receiver for the motion action, then asks Play services to broadcast results to a pending intent
 * with that action. Each result's most probable activity is mapped by toMotionActivity and
 * replaces the value of activitiesStateFlow. Transition updates work the same way but per
 * collection: startActivityTransitionUpdates registers its own receiver and pending intent,
 * forwards each event into the flow, and removes both when the collector stops. In both paths the
 * receiver is registered before the request, so no early broadcast goes unheard.
 */
package com.zalsatia.motionactivityclient.providers

import android.annotation.SuppressLint
import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.motionactivityclient.MotionActivity
import com.zalsatia.motionactivityclient.MotionActivityClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

/**
 * Activity recognition through Play services. Detected activities arrive every
 * [MotionActivityClient.DETECTION_INTERVAL_IN_MILLISECONDS] as broadcasts to a receiver registered
 * here, and the most probable one becomes [activitiesStateFlow].
 */
@SuppressLint("MissingPermission")
internal class DetectedActivitiesProvider(
    private val application: Application,
    private val applicationClient: ApplicationClient,
) {
    /**
     * Holds only the latest activity; a broadcast that ActivityRecognitionResult.extractResult
     * can't read leaves it unchanged.
     */
    val activitiesStateFlow: MutableStateFlow<MotionActivity> =
        MutableStateFlow(MotionActivityClient.getInitialActivityList())

    /**
     * Created on first use, which is the init block below.
     */
    private val client by lazy { ActivityRecognition.getClient(application) }

    init {
        register(MotionActivityClient.MOTION_INTENT_ACTION) { intent ->
            ActivityRecognitionResult.extractResult(intent)?.let { result ->
                activitiesStateFlow.value = result.mostProbableActivity.toMotionActivity(result.time)
            }
        }
        // If the request fails it is only logged, and activitiesStateFlow keeps its initial value.
        client.requestActivityUpdates(
            MotionActivityClient.DETECTION_INTERVAL_IN_MILLISECONDS,
            pendingIntent(MotionActivityClient.MOTION_INTENT_ACTION, MotionActivityClient.PENDING_INTENT_REQUEST_CODE)
        ).addOnFailureListener { Timber.e(it) }
    }

    /**
     * Transition events for [transitions] while collected; the request and the receiver are
     * removed when collection stops.
     */
    fun startActivityTransitionUpdates(transitions: List<ActivityTransition>): Flow<ActivityTransitionEvent> =
        callbackFlow {
            // trySend doesn't suspend the receiver's thread; if the flow's buffer is full, the
            // event is dropped.
            val receiver = register(MotionActivityClient.TRANSITION_INTENT_ACTION) { intent ->
                ActivityTransitionResult.extractResult(intent)?.transitionEvents?.forEach { trySend(it) }
            }
            // Its own action and request code make it a different PendingIntent from the
            // activity-updates one, so the removal on close leaves that one running.
            val pendingIntent = pendingIntent(
                MotionActivityClient.TRANSITION_INTENT_ACTION,
                MotionActivityClient.PENDING_INTENT_REQUEST_TRANSITION_CODE
            )
            client.requestActivityTransitionUpdates(ActivityTransitionRequest(transitions), pendingIntent)
                .addOnFailureListener { Timber.e(it) }
            // Suspends until the collector is cancelled or the channel closes; only then are the
            // request and the receiver undone.
            awaitClose {
                client.removeActivityTransitionUpdates(pendingIntent)
                application.unregisterReceiver(receiver)
            }
        }

    /**
     * Wraps onReceive in a BroadcastReceiver registered on the application context, and returns it
     * so the caller can unregister it.
     */
    private fun register(action: String, onReceive: (Intent) -> Unit): BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = onReceive(intent)
        }.also {
            // Play services sends the results through this app's pending intent, so it stays unexported.
            ContextCompat.registerReceiver(application, it, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
        }

    // Play services fills the results into the intent, so it must stay mutable from API 31.
    private fun pendingIntent(action: String, requestCode: Int): PendingIntent =
        PendingIntent.getBroadcast(
            application,
            requestCode,
            Intent(action).setPackage(application.packageName),
            if (applicationClient.sdkVersion().value >= 31) {
                // From API 31, creating a PendingIntent without a mutability flag throws;
                // FLAG_UPDATE_CURRENT keeps one intent per action and request code and replaces
                // its extras.
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
}

/**
 * ON_FOOT and WALKING both map to Walking, and any other type, such as TILTING or UNKNOWN, maps to
 * Unknown; the confidence (0 to 100) and the result's time pass through unchanged.
 */
private fun DetectedActivity.toMotionActivity(timestamp: Long): MotionActivity = when (type) {
    DetectedActivity.IN_VEHICLE -> MotionActivity.Automotive(confidence, timestamp)
    DetectedActivity.ON_BICYCLE -> MotionActivity.Cycling(confidence, timestamp)
    DetectedActivity.RUNNING -> MotionActivity.Running(confidence, timestamp)
    DetectedActivity.ON_FOOT, DetectedActivity.WALKING -> MotionActivity.Walking(confidence, timestamp)
    DetectedActivity.STILL -> MotionActivity.Stationary(confidence, timestamp)
    else -> MotionActivity.Unknown(confidence, timestamp)
}
