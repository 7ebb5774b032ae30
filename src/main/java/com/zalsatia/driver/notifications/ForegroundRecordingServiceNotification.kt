/*
 * Builds the persistent notification shown while background recording runs, and returns that same
 * Notification object on every later call. The first getInstance call registers the channel,
 * builds a tap action that opens MainActivity, then stores the result in cached. Strings and
 * colour are resolved only from the Context of that first call. StopRecordingNotification posts to
 * this same channel id.
 */
package com.zalsatia.driver.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zalsatia.driver.R
import com.zalsatia.driver.main.MainActivity

/**
 * Abstract and never instantiated; only the companion is used.
 */
abstract class ForegroundRecordingServiceNotification : Notification() {

    companion object {
        private const val CHANNEL_ID: String = "driver_foreground_services"
        /**
         * Null until the first getInstance call, then holds the one notification that every later
         * call returns.
         */
        private var cached: Notification? = null

        fun getInstance(context: Context): Notification {
            val instance = cached
            if (instance == null) {
                val notificationChannelId = createNotificationChannel(context)
                // makeMainActivity gives a launcher MAIN intent for MainActivity. CLEAR_TOP closes
                // activities above an existing MainActivity instead of stacking a second copy.
                val notificationIntent = Intent.makeMainActivity(
                    ComponentName(context, MainActivity::class.java))
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Newer Android versions require an explicit mutability flag, and immutable stops
                // the system from filling in extras when the intent fires.
                val notificationPendingIntent = PendingIntent.getActivity(
                    context, 1337, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

                val notificationBuilder = NotificationCompat.Builder(context, notificationChannelId)
                notificationBuilder.setContentTitle(context.getString(R.string.background_recording_enabled_title))
                // Ongoing, and not auto-cancelled, so neither a swipe nor a tap removes it.
                notificationBuilder.setOngoing(true)
                notificationBuilder.setAutoCancel(false)
                notificationBuilder.setContentText(context.getString(R.string.background_recording_enabled_body))
                notificationBuilder.setContentIntent(notificationPendingIntent)
                notificationBuilder.setCategory(Notification.CATEGORY_SERVICE)
                // A fixed time of 0 keeps the shared instance free of the moment it happened to be
                // built.
                notificationBuilder.setWhen(0)
                notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                notificationBuilder.setSmallIcon(R.drawable.icon_full_width_96)
                // Shows the longer text when the notification is expanded.
                notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(R.string.background_recording_enabled_expanded)))
                notificationBuilder.setColor(ContextCompat.getColor(context, R.color.driver_button_green))
                val notification = notificationBuilder.build()
                cached = notification
                return notification
            } else {
                return instance
            }
        }

        private fun createNotificationChannel(context: Context): String {
            val channelName = context.getString(R.string.background_recording_channel)
            val chan = NotificationChannel(
                CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW
            )
            chan.lightColor = Color.WHITE
            // Replaces the LOW value passed to the constructor, so the channel is registered with
            // HIGH importance.
            chan.importance = NotificationManager.IMPORTANCE_HIGH
            chan.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            service.createNotificationChannel(chan)
            return CHANNEL_ID
        }
    }
}
