package com.zalsatia.driver

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.zalsatia.madas.data.dao.DriveDao
import com.zalsatia.madas.data.definition.Drive

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivityViewModel(databaseDao: DriveDao, application: Application) : AndroidViewModel(application) {


    // List of all the terminated drives
    val driveList: LiveData<List<Drive>> = databaseDao.getAllTerminatedDrives()

    // Set to true once the user has been warned
    var warningGiven : Boolean = false

    /**
     * Parent of every coroutine launched on uiScope. Cancelling it cancels them all.
     */
    private val mJob = Job()

    // Main-thread scope tied to mJob
    private val uiScope = CoroutineScope(Dispatchers.Main + mJob)

    // Reference to the DAO
    private val mDao = databaseDao

    override fun onCleared() {
        super.onCleared()
        mJob.cancel()
    }

    /**
     * Marks the [drive] as deleted and saves it in the database on a coroutine
     *
     */
    fun deleteDrive(drive: Drive) {
        // The flag is set on the caller's thread before the write is launched. The object reads as
        // deleted at once, even before the database update finishes.
        drive.setDeleted(true)
        uiScope.launch {
            updateDriveInDatabase(drive)
        }
    }

    /**
     * Runs a database operation on a coroutine to update the [drive]
     */
    suspend fun updateDriveInDatabase(drive: Drive) {
        // Switch to IO Dispatcher thread to run this function
        // Makes sure that runs on a background thread
        withContext(Dispatchers.IO) {
            mDao.update(drive)
            Log.d("MainActivity", "$drive has been updated in the database")
        }
    }
}
