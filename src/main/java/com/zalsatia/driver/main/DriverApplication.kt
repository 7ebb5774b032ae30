package com.zalsatia.driver.main

import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Process
import android.preference.PreferenceManager

import androidx.work.Configuration
import com.zalsatia.appdrivelifecycle.AppDriveLifecycleCoordinator
import com.zalsatia.appdrivelifecycle.Trigger
import com.zalsatia.drivedataservice.model.RecordingType
import com.zalsatia.driver.World
import com.zalsatia.driver.notifications.VideoUploadForegroundNotification
import com.zalsatia.driver.passivedrive.AutomotivePassiveDriveServiceBroadcaster
import com.zalsatia.driver.utilities.Constants
import com.zalsatia.types.DriveSurrogateId
import java.util.UUID

import timber.log.Timber

open class DriverApplication: Application(), Configuration.Provider {

    var appDriveLifecycleCoordinator: AppDriveLifecycleCoordinator? = null

    override fun onCreate() {
        super.onCreate()
        //configure logging
        Timber.plant(Timber.DebugTree())

        //check if device crashed or restarted
        checkIfNewProcess()

        current = World(this)
        // The automotive flavor's boot receiver, off in the manifest, runs in that flavor only.
        packageManager.setComponentEnabledSetting(
            ComponentName(this, AutomotivePassiveDriveServiceBroadcaster::class.java),
            if (current.applicationClient.appFlavor().isAutomotive()) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
            PackageManager.DONT_KILL_APP,
        )
        // A manual Start or Stop from the app begins or ends a video drive; automatic suggestions
        // are left to the passive drive service.
        appDriveLifecycleCoordinator = AppDriveLifecycleCoordinator(
            this,
            motionActivityClient = current.motionActivityClient,
            onSuggestDriveStart = { trigger ->
                if (trigger == Trigger.MANUAL) {
                    current.driveDataService.stopPeriodicDriveSyncing()
                    current.driveDataService.startDriveRecording(
                        DriveSurrogateId(UUID.randomUUID().toString()),
                        RecordingType.Video,
                    )
                }
            },
            onSuggestDriveEnd = { trigger ->
                if (trigger == Trigger.MANUAL) {
                    current.driveDataService.stopDriveRecording()
                    current.driveDataService.startPeriodicDriveSyncing()
                }
            },
        )
    }

    // WorkManager builds the drive data service's workers through its factory.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(current.driveDataService.workerFactory(VideoUploadForegroundNotification.getInstance(this)))
            .build()

    /**
     * A saved pid that differs from Process.myPid() means a new process. Any recording flags still
     * true are then left over from before. The default -1 never equals a real pid, so the first
     * launch also resets.
     */
    private fun checkIfNewProcess() {
        //get default shared pref so that it can be accessed across Activities
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        //get the process id saved
        val prefProcessId = preferences.getInt(Constants.APPLICATION_PROCESS_ID, -1)
        //get the current process id for the running app
        val currentProcessId = Process.myPid()
        //if the two ids do not match then the app is running in a new process
        if(prefProcessId != currentProcessId){
            resetRecordingStatus(currentProcessId)
        }
    }

    private fun resetRecordingStatus(currentProcessId: Int) {
        //get default shared pref so that it can be accessed across Activities
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = preferences.edit()
        //clear both recording statuses
        editor.putBoolean(Constants.RECORDING_STATUS_PREFERENCE, false)
        editor.putBoolean(Constants.FRONT_RECORDING_STATUS_PREFERENCE, false)
        //update the app process id
        editor.putInt(Constants.APPLICATION_PROCESS_ID, currentProcessId)
        // commit() writes synchronously, so the reset flags are stored before any activity reads
        // them.
        editor.commit()
    }

    companion object {
        lateinit var current: World
    }
}
