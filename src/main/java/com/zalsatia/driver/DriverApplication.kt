package com.zalsatia.driver

import android.app.Application
import android.os.Process
import android.preference.PreferenceManager

import com.mapbox.mapboxsdk.Mapbox
import com.zalsatia.driver.utilities.Constants
import com.zalsatia.driver.utilities.TrafficStatsInterceptor

import okhttp3.OkHttpClient

import timber.log.Timber

class DriverApplication: Application() {

    override fun onCreate() {
        super.onCreate()
        //configure logging
        Timber.plant(Timber.DebugTree())
        //start mapbox
        Mapbox.getInstance(applicationContext,  getString(R.string.mapbox_access_token))

        //check if device crashed or restarted
        checkIfNewProcess()

        //setup traffic interceptor for stats purposes
        setupOkHttpInterceptor()
    }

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

    private fun setupOkHttpInterceptor() {
        val client = OkHttpClient.Builder()
        client.addNetworkInterceptor(TrafficStatsInterceptor())

    }
}
