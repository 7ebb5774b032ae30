/*
 * Builds the live DriveDataService by wiring the given clients into a set of lambdas that share a
 * few local variables. It first installs DriveDataServiceWorld as DriveDataService.Current,
 * because building the periodic sync chain reads its policy. Recording keeps its surrogate id and
 * RecordingState in memory and runs RecordDriveTask as a unique long task. Syncing is one periodic
 * chain of upload and manifest tasks, whose progress is derived from the background task client's
 * per-tag task info. File removal either enqueues RemoveDriveFilesTask or deletes the drive
 * folders directly.
 */
package com.zalsatia.drivedataservice

import android.content.Context
import androidx.work.WorkInfo
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.backgroundtaskclient.BackgroundTaskClient
import com.zalsatia.backgroundtaskclient.tasks.BackgroundTaskInfo
import com.zalsatia.backgroundtaskclient.tasks.constraints.TaskConstraint.CONNECTED
import com.zalsatia.backgroundtaskclient.tasks.constraints.TaskConstraint.UNMETERED
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.backgroundtaskclient.tasks.data.taskDataOf
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskRequest
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.FINAL_CLEAN
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.LOG_END
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.LOG_START
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.MANIFEST_DIFF_REFRESH
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.MANIFEST_GENERATION
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.MANIFEST_HLS_GENERATION
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.MANIFEST_SET_SYNCED
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.MANIFEST_UPLOAD
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.REMOVE_INVALID_DRIVES
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.UPLOAD_IMUS
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.UPLOAD_LOCATIONS
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.UPLOAD_POWERTRAIN_EVENTS
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.UPLOAD_VIDEO
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskType.UPLOAD_VIDEO_SAMPLES
import com.zalsatia.backgroundtaskclient.tasks.requests.UniquePeriodicTaskChainRequest
import com.zalsatia.constants.Constants
import com.zalsatia.driveapiclient.DriveApiClient
import com.zalsatia.drivedataservice.extensions.toTaskData
import com.zalsatia.drivedataservice.model.RecordingState
import com.zalsatia.drivedataservice.model.RecordingType
import com.zalsatia.drivedataservice.model.ServiceProgress
import com.zalsatia.drivedataservice.tasks.CleanTmpDiffFilesTask
import com.zalsatia.drivedataservice.tasks.GenerateMissingHlsManifestsTask
import com.zalsatia.drivedataservice.tasks.GenerateMissingManifestsTask
import com.zalsatia.drivedataservice.tasks.LogSyncStartedTask
import com.zalsatia.drivedataservice.tasks.LogSyncStoppedTask
import com.zalsatia.drivedataservice.tasks.MarkSyncedManifestsTask
import com.zalsatia.drivedataservice.tasks.RecordDriveTask
import com.zalsatia.drivedataservice.tasks.RefreshManifestDiffsTask
import com.zalsatia.drivedataservice.tasks.RemoveDriveFilesTask
import com.zalsatia.drivedataservice.tasks.RemoveInvalidDrivesTask
import com.zalsatia.drivedataservice.tasks.TaskConfig.Companion.DRIVE_SURROGATE_ID_KEY
import com.zalsatia.drivedataservice.tasks.TaskConfig.Companion.FORCE_REFRESH_DIFFS_KEY
import com.zalsatia.drivedataservice.tasks.TaskConfig.Companion.PERIODIC_SYNC_DRIVES_TASK_CHAIN_TAG
import com.zalsatia.drivedataservice.tasks.TaskConfig.Companion.RECORDING_TYPE_KEY
import com.zalsatia.drivedataservice.tasks.UploadDiffAccelerationsTask
import com.zalsatia.drivedataservice.tasks.UploadDiffAttitudesTask
import com.zalsatia.drivedataservice.tasks.UploadDiffExteriorImageTask
import com.zalsatia.drivedataservice.tasks.UploadDiffExteriorVideoTask
import com.zalsatia.drivedataservice.tasks.UploadDiffInteriorImageTask
import com.zalsatia.drivedataservice.tasks.UploadDiffInteriorVideoTask
import com.zalsatia.drivedataservice.tasks.UploadDiffLocationsTask
import com.zalsatia.drivedataservice.tasks.UploadDiffOrientationsTask
import com.zalsatia.drivedataservice.tasks.UploadDiffPowerTrainTask
import com.zalsatia.drivedataservice.tasks.UploadManifestsTask
import com.zalsatia.factstoreapiclient.FactStoreApiClient
import com.zalsatia.featureflaggating.FeatureFlagGatingClient
import com.zalsatia.filecompressionclient.FileCompressionClient
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.imuclient.IMUClient
import com.zalsatia.locationclient.LocationClient
import com.zalsatia.powertrainclient.PowerTrainClient
import com.zalsatia.types.DriveSurrogateId
import com.zalsatia.videosampleclient.VideoSampleClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import java.util.concurrent.TimeUnit

/**
 * Assigns DriveDataService.Current as a side effect, so every later reader of Current, including
 * the task factory used by workerFactory, sees the world built by the most recent call.
 */
fun DriveDataService.Companion.live(
  context: Context,
  constants: Constants,
  applicationClient: ApplicationClient,
  featureFlagGatingClient: FeatureFlagGatingClient,
  fileManagerClient: FileManagerClient,
  fileCompressionClient: FileCompressionClient,
  locationClient: LocationClient,
  imuClient: IMUClient,
  videoSampleClient: VideoSampleClient,
  factStoreApiClient: FactStoreApiClient,
  authenticatedNetworkClient: AuthenticatedNetworkClient,
  backgroundTaskClient: BackgroundTaskClient,
  driveApiClient: DriveApiClient,
  powerTrainClient: PowerTrainClient,
  canUploadOverCellular: () -> Boolean
): DriveDataService {
  // This must run before refreshDriveSyncTaskRequest below, which reads DriveDataService.Current
  // for the sync repeat interval.
  Current = DriveDataServiceWorld(
    context = context,
    constants = constants,
    applicationClient = applicationClient,
    featureFlagGatingClient = featureFlagGatingClient,
    factStoreApiClient = factStoreApiClient,
    authenticatedNetworkClient = authenticatedNetworkClient,
    fileManagerClient = fileManagerClient,
    fileCompressionClient = fileCompressionClient,
    locationClient = locationClient,
    imuClient = imuClient,
    videoSampleClient = videoSampleClient,
    driveApiClient = driveApiClient,
    powerTrainClient = powerTrainClient,
    canUploadOverCellular = canUploadOverCellular,
    isRecordingDrive = {
      backgroundTaskClient.isTaskEnqueued(
        TaskRequest<RecordDriveTask>().taskTag
      )
    },
  )

  // This is a var because startPeriodicDriveSyncing replaces it. The progress flow and the stop calls
  // read whichever request is current when they run.
  var periodicDriveSyncingTaskRequest = refreshDriveSyncTaskRequest(canUploadOverCellular)
  // These two values live only in memory. They are kept apart from isRecordingDrive, which
  // asks the background task client instead.
  var currentDriveSurrogateId: String? = null
  // Starts as NotRecording on every call, even when a RecordDriveTask is still enqueued from
  // earlier. Only startDriveRecording and stopDriveRecording change it.
  val recordingState = MutableStateFlow(RecordingState.NotRecording)

  // All lambdas capture the same local vars by reference, so a value written by one lambda, such
  // as the rebuilt sync request or the surrogate id, is seen by the others on their next call.
  return DriveDataService(
    serviceStateFlow = {
      combine(
        *periodicDriveSyncingTaskRequest.taskRequests.map {
          // The set of combined flows is fixed when serviceStateFlow is invoked. combine emits
          // only after every tag's flow has produced a non-null info, so nothing is emitted until
          // each task in the chain has task info.
          backgroundTaskClient.taskInfoFlow(it.taskTag).filterNotNull()
        }.toTypedArray()
      ) { backgroundTaskStates ->
        val completedTaskTypes = backgroundTaskStates
          .filter { it.state == WorkInfo.State.SUCCEEDED }
          .getMatchedTaskType(periodicDriveSyncingTaskRequest)
        // The transform reads the captured var on each emission. If startPeriodicDriveSyncing
        // swaps the request, tags come from the old flows but are matched against the new
        // request's tag list.
        val runningTaskTypes = backgroundTaskStates
          .filter { it.state == WorkInfo.State.RUNNING }
          .getMatchedTaskType(periodicDriveSyncingTaskRequest)
        // Infos in states other than SUCCEEDED, RUNNING and ENQUEUED, such as BLOCKED, FAILED or
        // CANCELLED, fall into none of the three lists.
        val enqueuedTaskTypes = backgroundTaskStates
          .filter { it.state == WorkInfo.State.ENQUEUED }
          .getMatchedTaskType(periodicDriveSyncingTaskRequest)
        // Each list keeps duplicates. For example, three finished IMU upload tasks give completed
        // three UPLOAD_IMUS entries. distinctUntilChanged then drops an emission that equals the
        // previous ServiceProgress.
        ServiceProgress(
          completed = completedTaskTypes,
          running = runningTaskTypes,
          enqueued = enqueuedTaskTypes,
        )
      }.distinctUntilChanged()
    },
    isRecordingDrive = {
      backgroundTaskClient.isTaskEnqueued(
        TaskRequest<RecordDriveTask>().taskTag
      )
    },
    recordingStateFlow = { recordingState },
    startDriveRecording = { surrogateId, recordingType ->
      currentDriveSurrogateId = surrogateId.value
      when (recordingType) {
        // The state flow is updated before the enqueue call, so collectors see the new state at
        // once. The same recordingType reaches the task as its enum name under RECORDING_TYPE_KEY.
        RecordingType.Video -> recordingState.value = RecordingState.Video
        // Passive differs from Video only in the state published here and the name passed to the
        // task.
        RecordingType.Passive -> recordingState.value = RecordingState.Passive
      }
      backgroundTaskClient.enqueueUniqueLongTask(
        TaskRequest<RecordDriveTask>(
          input = TaskData(
            mutableMapOf(
              DRIVE_SURROGATE_ID_KEY to surrogateId.value,
              RECORDING_TYPE_KEY to recordingType.name,
            )
          )
        )
      )
    },
    driveSurrogateId = { currentDriveSurrogateId?.let(::DriveSurrogateId) },
    stopDriveRecording = {
      currentDriveSurrogateId = null
      recordingState.value = RecordingState.NotRecording
      backgroundTaskClient.cancelTask(TaskRequest<RecordDriveTask>().taskTag)
    },
    startPeriodicDriveSyncing = {
      backgroundTaskClient.cancelTask(periodicDriveSyncingTaskRequest.periodicTaskChainTag)
      backgroundTaskClient.cancelTask(periodicDriveSyncingTaskRequest.taskChainTag)

      periodicDriveSyncingTaskRequest = refreshDriveSyncTaskRequest(canUploadOverCellular)

      backgroundTaskClient.enqueueUniquePeriodicTaskChain(periodicDriveSyncingTaskRequest)
    },
    stopPeriodicDriveSyncing = {
      backgroundTaskClient.cancelTask(periodicDriveSyncingTaskRequest.periodicTaskChainTag)
      backgroundTaskClient.cancelTask(periodicDriveSyncingTaskRequest.taskChainTag)
    },
    removeDriveData = { surrogateId ->
      backgroundTaskClient.enqueueTask(
        TaskRequest<RemoveDriveFilesTask>(
          input = surrogateId.toTaskData()
        )
      )
    },
    removeDriveDataImmediately = { surrogateIds ->
      val deleteFiles = surrogateIds.map {
        // Maps each surrogate id to a child of the policy's root folder, so id "abc" becomes
        // rootFolder/abc. Current is read at call time, not captured when live ran. Unlike
        // removeDriveData, this deletes on the calling thread's path without going through the
        // background task client.
        Current.driveDataServicePolicy.rootFolder().resolve(it.value)
      }

      if (deleteFiles.isNotEmpty()) {
        // An empty id list makes no delete call at all.
        fileManagerClient.delete(deleteFiles)
      }
    },
    workerFactory = { longRunningTaskNotification ->
      backgroundTaskClient.workerFactory(
        Current.backgroundTaskFactory,
        longRunningTaskNotification
      )
    }
  )
}

/**
 * canUploadOverCellular is read once, when the request is built. A changed preference takes effect
 * only when startPeriodicDriveSyncing rebuilds the request.
 */
private fun refreshDriveSyncTaskRequest(canUploadOverCellular: () -> Boolean): UniquePeriodicTaskChainRequest {
  // true gives CONNECTED (any network) and false gives UNMETERED. The constraint applies only to
  // the IMU, powertrain, video sample and video upload tasks. Manifest upload, both diff refreshes
  // and location upload always use CONNECTED, and the remaining tasks pass no constraint
  // explicitly.
  val taskConstraint = if (canUploadOverCellular()) {
    // With cellular uploads off, the large uploads wait for an unmetered network while manifests
    // and locations still sync on any connection.
    CONNECTED
  } else UNMETERED

  // Requests run in the listed order. Logging and invalid-drive removal come first, then manifest
  // generation, upload and diff refresh, then the data uploads. A second RefreshManifestDiffsTask
  // follows with FORCE_REFRESH_DIFFS_KEY set to true, and marking synced, temp cleanup and the
  // stop log come last. The repeat interval is read once from Current's policy, in milliseconds.
  return UniquePeriodicTaskChainRequest(
    periodicTaskChainTag = PERIODIC_SYNC_DRIVES_TASK_CHAIN_TAG,
    repeatInterval = DriveDataService.Current.driveDataServicePolicy.syncRepeatIntervalMs(),
    timeUnit = TimeUnit.MILLISECONDS,
    requests = *arrayOf(
      TaskRequest<LogSyncStartedTask>(taskType = LOG_START),

      TaskRequest<RemoveInvalidDrivesTask>(taskType = REMOVE_INVALID_DRIVES),

      // Manifest generation and uploads
      TaskRequest<GenerateMissingHlsManifestsTask>(taskType = MANIFEST_HLS_GENERATION),
      TaskRequest<GenerateMissingManifestsTask>(taskType = MANIFEST_GENERATION),

      TaskRequest<UploadManifestsTask>(constraint = CONNECTED, taskType = MANIFEST_UPLOAD),
      TaskRequest<RefreshManifestDiffsTask>(constraint = CONNECTED, taskType = MANIFEST_DIFF_REFRESH),

      // Compressed location diff
      TaskRequest<UploadDiffLocationsTask>(constraint = CONNECTED, taskType = UPLOAD_LOCATIONS),

      // Compressed IMU diffs
      TaskRequest<UploadDiffAccelerationsTask>(constraint = taskConstraint, taskType = UPLOAD_IMUS),
      TaskRequest<UploadDiffOrientationsTask>(constraint = taskConstraint, taskType = UPLOAD_IMUS),
      TaskRequest<UploadDiffAttitudesTask>(constraint = taskConstraint, taskType = UPLOAD_IMUS),
      TaskRequest<UploadDiffPowerTrainTask>(constraint = taskConstraint, taskType = UPLOAD_POWERTRAIN_EVENTS),

      // VideoSample uploads
      TaskRequest<UploadDiffExteriorImageTask>(constraint = taskConstraint, taskType = UPLOAD_VIDEO_SAMPLES),
      TaskRequest<UploadDiffInteriorImageTask>(constraint = taskConstraint, taskType = UPLOAD_VIDEO_SAMPLES),

      // CombinedVideo manifest uploads
      TaskRequest<UploadDiffExteriorVideoTask>(constraint = taskConstraint, taskType = UPLOAD_VIDEO),
      TaskRequest<UploadDiffInteriorVideoTask>(constraint = taskConstraint, taskType = UPLOAD_VIDEO),
      TaskRequest<RefreshManifestDiffsTask>(
        constraint = CONNECTED,
        input = taskDataOf(FORCE_REFRESH_DIFFS_KEY to true),
        taskType = MANIFEST_DIFF_REFRESH
      ),

      TaskRequest<MarkSyncedManifestsTask>(taskType = MANIFEST_SET_SYNCED),

      // Clean up temp diff files
      TaskRequest<CleanTmpDiffFilesTask>(taskType = FINAL_CLEAN),

      TaskRequest<LogSyncStoppedTask>(taskType = LOG_END),
    )
  )
}

/**
 * Turns task infos into the task types of their matching requests, keeping input order. An info
 * whose tag matches no request in the chain is dropped rather than reported.
 */
private fun List<BackgroundTaskInfo>.getMatchedTaskType(periodicDriveSyncingTaskRequest: UniquePeriodicTaskChainRequest) =
  mapNotNull { task ->
    periodicDriveSyncingTaskRequest.taskRequests.find {
      // find returns the first request with an equal tag, so if two requests share a tag, the
      // earlier one's type is used.
      it.taskTag == task.tag
    }?.taskType
  }
