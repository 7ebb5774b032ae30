/*
 * Builds the ongoing notification shown while drives are analysed, once, and caches it for reuse.
 * getInstance registers a low-importance channel, sets title and body, builds, and stores the
 * result. Later calls return the cached object and ignore their Context.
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
 * Abstract and never instantiated; only its companion is used.
 */
abstract class VideoUploadForegroundNotification : Notification() {

    companion object {
        private const val CHANNEL_ID: String = "driver_foreground_uploads"
        /**
         * Null until the first getInstance call, then the single notification returned from then
         * on.
         */
        private var cached: Notification? = null

        fun getInstance(context: Context): Notification {
            val instance = cached
            if (instance == null) {
                val notificationChannelId = createNotificationChannel(context)
                val notificationBuilder = NotificationCompat.Builder(context, notificationChannelId)
                notificationBuilder.setContentTitle(context.getString(R.string.analyzing_drives_title))
                // Ongoing without auto-cancel, so it stays until the code removes it.
                notificationBuilder.setOngoing(true)
                notificationBuilder.setAutoCancel(false)
                notificationBuilder.setContentText(context.getString(R.string.analyzing_drives_body))
                notificationBuilder.setCategory(Notification.CATEGORY_SERVICE)
                // A fixed timestamp of 0, as the cached instance is shown at different times.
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
            // The channel label reuses the notification's title string.
            val channelName = context.getString(R.string.analyzing_drives_title)
            val chan = NotificationChannel(
                CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW
            )
            chan.lightColor = Color.WHITE
            // Low importance makes no sound, so this long-running notice stays quiet, unlike the
            // recording channel, which is raised to HIGH.
            chan.importance = NotificationManager.IMPORTANCE_LOW
            chan.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            service.createNotificationChannel(chan)
            return CHANNEL_ID
        }
    }
}
