/*
 * Builds a dismissable low-battery alert once and caches it. getInstance first registers a
 * dedicated high-importance channel, then sets the title, text and subtext, and stores the built
 * notification. Later calls return that stored object without reading their Context, so text stays
 * as first resolved.
 */
package com.zalsatia.driver.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zalsatia.driver.R

/**
 * Abstract and never instantiated; it only hosts the companion.
 */
abstract class LowBatteryNotification : Notification() {

    companion object {
        private const val CHANNEL_ID: String = "driver_low_battery"
        /**
         * Empty until the first build, then returned as-is on every call.
         */
        private var cached: Notification? = null

        fun getInstance(context: Context): Notification {
            val instance = cached
            if (instance == null) {
                // The channel must exist before the builder's notification can be posted on
                // Android 8 and later, so it is registered first.
                val notificationChannelId = createNotificationChannel(context)
                val notificationBuilder = NotificationCompat.Builder(context, notificationChannelId)
                notificationBuilder.setContentTitle(context.getString(R.string.low_battery_notification_title))
                // Not ongoing and auto-cancelled, so a swipe clears it and so does a tap.
                notificationBuilder.setOngoing(false)
                notificationBuilder.setAutoCancel(true)
                notificationBuilder.setContentText(context.getString(R.string.low_battery_notification_content))
                notificationBuilder.setSubText(context.getString(R.string.low_battery_notification_subtext))
                notificationBuilder.setCategory(Notification.CATEGORY_SERVICE)
                // Timestamp fixed at 0 because the same object is reused at unrelated times.
                notificationBuilder.setWhen(0)
                notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                notificationBuilder.setSmallIcon(R.drawable.icon_full_width_96)
                notificationBuilder.setColor(ContextCompat.getColor(context, R.color.driver_button_green))
                val notification = notificationBuilder.build()
                cached = notification
                return notification
            } else {
                return instance
            }
        }

        private fun createNotificationChannel(context: Context): String {
            val channelName = context.getString(R.string.low_battery_channel)
            val chan = NotificationChannel(
                CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH
            )
            chan.lightColor = Color.WHITE
            // Repeats the HIGH importance already given to the constructor.
            chan.importance = NotificationManager.IMPORTANCE_HIGH
            chan.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Registering an id that already exists updates that channel rather than adding a
            // second one.
            service.createNotificationChannel(chan)
            return CHANNEL_ID
        }
    }
}
