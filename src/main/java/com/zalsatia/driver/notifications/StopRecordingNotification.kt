/*
 * Builds a dismissable "recording stopped" notice once and returns the cached object after that.
 * getInstance registers the channel, then fills in the title, content and subtext from string
 * resources. The channel id and channel name match ForegroundRecordingServiceNotification. This
 * notice and the ongoing recording notification therefore share one channel and its user settings.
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
 * Abstract and never instantiated; only the companion is called.
 */
abstract class StopRecordingNotification : Notification() {

    companion object {
        /**
         * Same id as the foreground recording channel, so registering it here updates that channel
         * rather than creating a separate one.
         */
        private const val CHANNEL_ID: String = "driver_foreground_services"
        /**
         * Null until first built; whatever the first Context produced is then reused.
         */
        private var cached: Notification? = null

        fun getInstance(context: Context): Notification {
            val instance = cached
            if (instance == null) {
                val notificationChannelId = createNotificationChannel(context)
                val notificationBuilder = NotificationCompat.Builder(context, notificationChannelId)
                notificationBuilder.setContentTitle(context.getString(R.string.stopped_recording_notification_title))
                // Not ongoing and auto-cancelled, so the user can swipe it away or clear it with a
                // tap.
                notificationBuilder.setOngoing(false)
                notificationBuilder.setAutoCancel(true)
                notificationBuilder.setContentText(context.getString(R.string.stopped_recording_notification_content))
                notificationBuilder.setSubText(context.getString(R.string.stopped_recording_notification_subtext))
                notificationBuilder.setCategory(Notification.CATEGORY_SERVICE)
                // Fixed timestamp, since one cached object is posted whenever recording stops.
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
            // The recording channel's label, so registration from either class leaves the shared
            // channel named the same.
            val channelName = context.getString(R.string.background_recording_channel)
            val chan = NotificationChannel(
                CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH
            )
            chan.lightColor = Color.WHITE
            // HIGH is set both here and in the constructor. The foreground recording class also
            // ends on HIGH, so the shared channel keeps that level whichever class registers it.
            chan.importance = NotificationManager.IMPORTANCE_HIGH
            chan.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            service.createNotificationChannel(chan)
            return CHANNEL_ID
        }
    }
}
