/*
 * Converts battery-changed intents into local broadcasts once the charge falls into the low or
 * critical band. onReceive gets a percentage from getBatteryPercentage and sends at most one of
 * two actions, each carrying the raw status and the percentage. Above the low threshold, nothing
 * is sent.
 */
package com.zalsatia.driver.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalsatia.driver.utilities.Constants

/**
 * BatteryStatusBroadcastReceiver
 * 이 class는 배터리 잔량이 15% 이하(10% 초과)가 되었을 경우 'battery_low_intent'를,
 * 10% 이하가 되었을 경우 'battery_critical_intent'를 broadcast한다.
 */
class BatteryStatusBroadcastReceiver : BroadcastReceiver() {
    companion object {
        const val INTENT_ACTION_BATTERY_CHANGED = "android.intent.action.BATTERY_CHANGED"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Defaults to -1 when the extra is absent; it is forwarded as-is and never inspected here.
        val status: Int = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)

        val batteryPercentage = getBatteryPercentage(intent)
        // The low band excludes its lower bound, so a value exactly at the critical threshold
        // falls through to the else-if branch.
        if (batteryPercentage <= Constants.LOW_LEVEL && batteryPercentage > Constants.CRITICAL_LEVEL) {
            val intent = Intent("battery_low_intent").apply {
                putExtra("status", status)
                putExtra("batteryPercentage", batteryPercentage)
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        } else if (batteryPercentage <= Constants.CRITICAL_LEVEL) {
            val intent = Intent("battery_critical_intent").apply {
                putExtra("status", status)
                putExtra("batteryPercentage", batteryPercentage)
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    private fun getBatteryPercentage(intent: Intent): Float {
        val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

        // Multiplying before dividing keeps precision: level 45 with scale 50 gives 4500 / 50 =
        // 90.0.
        return (level * 100).toFloat() / scale.toFloat()
    }
}
