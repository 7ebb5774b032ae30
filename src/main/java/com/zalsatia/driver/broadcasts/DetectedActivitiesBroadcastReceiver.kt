/*
 * Relays activity-recognition results inside the app. For each incoming intent that holds a
 * result, onReceive starts a coroutine that extracts it. That coroutine then sends one local
 * "activity_intent" per probable activity, carrying its type and confidence.
 */
package com.zalsatia.driver.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * DetectedActivitiesBroadcastReceiver
 * ActivityRecognition에서 발생한 Intent를 수신하여 다음과 같은 작업을 수행한다.
 * 사용자의 활동(user activity)가 입력되면 해당 활동과 동일한 Intent를 LocalBroadcast manager를 통해 전달한다.
 */
class DetectedActivitiesBroadcastReceiver : BroadcastReceiver() {
    companion object {
        const val INTENT_ACTION = "com.zalsatia.driver.ACTION_PROCESS_ACTIVITY_TRANSITIONS"
    }

    /**
     * Owned by this receiver instance; the scope below runs launched work on the Default
     * dispatcher, off the main thread.
     */
    private val broadcastJob = Job()
    private val broadcastScope = CoroutineScope(Dispatchers.Default + broadcastJob)

    override fun onReceive(context: Context, intent: Intent) {
        // Intents without a recognition result are ignored.
        if (ActivityRecognitionResult.hasResult(intent)) {
            // onReceive returns right after launching; extraction and broadcasting happen
            // asynchronously.
            broadcastScope.launch {
                val result: ActivityRecognitionResult? = ActivityRecognitionResult.extractResult(intent)
                if (result != null) {
                    (result.probableActivities as ArrayList<*>).forEach { detectedActivity ->
                        val intent = Intent("activity_intent").apply {
                            // Assumes every element of probableActivities is a DetectedActivity.
                            val activity = detectedActivity as DetectedActivity
                            putExtra("type", activity.type)
                            putExtra("confidence", activity.confidence)
                        }
                        // Broadcasts go out in list order; an empty list sends nothing.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    }
                }
            }
        }
    }
}
