/*
 * Bundles drive-recording operations as replaceable function properties: state queries, starting
 * and stopping a recording, periodic syncing, data removal and worker-factory creation. Callers
 * invoke whichever lambdas are currently assigned.
 */
package com.zalsatia.drivedataservice

import android.app.Notification
import androidx.work.WorkerFactory
import com.zalsatia.drivedataservice.model.RecordingState
import com.zalsatia.drivedataservice.model.RecordingType
import com.zalsatia.drivedataservice.model.ServiceProgress
import com.zalsatia.types.DriveSurrogateId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Every property is a var, so each operation can be swapped after construction. The suspend ones
 * must be called from a coroutine.
 */
class DriveDataService(
    var serviceStateFlow: suspend () -> Flow<ServiceProgress>,
    var isRecordingDrive: suspend () -> Boolean,
    var recordingStateFlow: () -> StateFlow<RecordingState>,
    var startDriveRecording: (DriveSurrogateId, RecordingType) -> Unit,
    var driveSurrogateId: () -> DriveSurrogateId?,
    var stopDriveRecording: () -> Unit,
    var startPeriodicDriveSyncing: () -> Unit,
    var stopPeriodicDriveSyncing: () -> Unit,
    var removeDriveData: (DriveSurrogateId) -> Unit,
    var removeDriveDataImmediately: suspend (List<DriveSurrogateId>) -> Unit,
    var workerFactory: (Notification) -> WorkerFactory,
) {
    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException. Being
         * internal, only this module can read or set it.
         */
        internal lateinit var Current: DriveDataServiceWorld
    }
}
