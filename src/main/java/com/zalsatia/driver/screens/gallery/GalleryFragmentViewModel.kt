/*
 * ViewModel for the gallery that exposes the DAO's terminated drives as driveList, a navigation
 * event carrying a drive id, and soft delete and revive. Delete and revive only flip the deleted
 * flag and write the drive back off the main thread. After navigating, the observer must call
 * onUpdateGalleryNavigated to reset the event to null, so a stale id does not trigger navigation
 * again.
 */
package com.zalsatia.driver.screens.gallery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zalsatia.madas.data.dao.DriveDao
import com.zalsatia.madas.data.definition.Drive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryFragmentViewModel constructor(databaseDao: DriveDao, application: Application) : AndroidViewModel(application) {


    private val database: DriveDao
    private var viewModelJob = Job()
    /**
     * Every update runs in this scope, so cancelling viewModelJob in onCleared also abandons any
     * update that has not finished.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    private val _navigateToVideoViewer = MutableLiveData<String>()
    val navigateToVideoViewer: MutableLiveData<String>
        get() = _navigateToVideoViewer


    init {
        database = databaseDao
    }

    fun onDriveItemClicked(driveId: String) {
        _navigateToVideoViewer.value = driveId
    }

    fun onUpdateGalleryNavigated() {
        _navigateToVideoViewer.value = null
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    /**
     * This declaration must stay below the init block, because it reads database and that value is
     * assigned there.
     */
    val driveList = database.getAllTerminatedDrives()


    fun reviveDrive(drive: Drive) {
        // The caller's object is changed at once, before the database write finishes.
        drive.deleted = false
        uiScope.launch {
            updateDriveInDatabase(drive)
        }
    }

    fun deleteDrive(drive: Drive) {
        drive.deleted = true
        uiScope.launch {
            updateDriveInDatabase(drive)
        }
    }

    private suspend fun updateDriveInDatabase(drive: Drive){
        // Moves the DAO call off the main thread while the coroutine itself was launched on Main.
        withContext(Dispatchers.Default) {
            database.update(drive)
        }
    }

}
