/*
 * Wraps the long-running task notification in the ForegroundInfo that a worker needs to run as a
 * foreground service. On API 29 and above it also sets the data sync service type.
 */
package com.zalsatia.backgroundtaskclient.workers

import android.app.Notification
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import androidx.work.ForegroundInfo
import com.zalsatia.applicationclient.ApplicationClient

class ForegroundInfoBuilder {
    companion object {
        /**
         * Every ForegroundInfo built here uses this one id, so the notification always keeps the
         * same slot.
         */
        private const val LONG_RUNNING_NOTIFICATION_ID = 1339

        fun build(
            applicationClient: ApplicationClient,
            longRunningTaskNotification: Notification
        ): ForegroundInfo {
            // Foreground service types are only supported from API 29
            return if (applicationClient.sdkVersion().value >= 29) {
                ForegroundInfo(
                    LONG_RUNNING_NOTIFICATION_ID,
                    longRunningTaskNotification,
                    FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                ForegroundInfo(LONG_RUNNING_NOTIFICATION_ID, longRunningTaskNotification)
            }
        }
    }
}
