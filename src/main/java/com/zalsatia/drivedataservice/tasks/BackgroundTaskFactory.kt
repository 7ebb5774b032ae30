/*
 * Maps background-task class names to ready task instances for the drive data service, and wires
 * each task from a shared set of clients, persistence stores, coordinators and policy. The
 * constructor receives every dependency. Each private lazy property passes a subset of those
 * dependencies into one task. Two network-call objects are also lazy and are reused by several
 * tasks. Callers pass create a fully qualified class name and get back the matching task, or null
 * for a name it does not list; only the requested tasks are ever built, each at most once per
 * factory.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.model.YuvImage
import com.zalsatia.datapersistencecoordinator.DataPersistenceCoordinator
import com.zalsatia.datapersistencecoordinator.DataPersistenceStorageMemoryCoordinator
import com.zalsatia.driveapiclient.DriveApiClient
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.network.GetManifestDiffNetworkCall
import com.zalsatia.drivedataservice.network.UploadFileNetworkCall
import com.zalsatia.factstoreapiclient.FactStoreApiClient
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.imuclient.model.AccelerationEvent
import com.zalsatia.imuclient.model.AttitudeEvent
import com.zalsatia.imuclient.model.OrientationEvent
import com.zalsatia.imupersistence.model.PersistableAcceleration
import com.zalsatia.imupersistence.model.PersistableAttitude
import com.zalsatia.imupersistence.model.PersistableOrientation
import com.zalsatia.locationclient.model.Location
import com.zalsatia.locationpersistence.model.PersistableLocation
import com.zalsatia.manifestpersistence.model.PersistableDiff
import com.zalsatia.manifestpersistence.model.PersistableManifest
import com.zalsatia.powertrainclient.GearChangeEvent
import com.zalsatia.powertrainpersistence.model.PersistableGearChange
import com.zalsatia.videopersistence.model.PersistableVideo
import com.zalsatia.videosampleclient.model.ExteriorVideoSampleEvent
import com.zalsatia.videosampleclient.model.InteriorVideoSampleEvent
import java.io.File

/**
 * The supertype is written fully qualified because it has the same simple name as this class, and
 * unqualified it would resolve to this class itself. factStoreApiClient and
 * authenticatedNetworkClient are plain constructor parameters, not properties, so they stay
 * reachable only through the lazy network-call initializers that capture them. maxParallelUploads
 * reaches only the image and video upload tasks; any bounds on it are left to them.
 */
class BackgroundTaskFactory(
  private val fileManagerClient: FileManagerClient,
  private val applicationClient: ApplicationClient,
  private val driveApiClient: DriveApiClient,
  private val locationPersistence: Persisting<List<PersistableLocation>, String>,
  private val accelerationPersistence: Persisting<List<PersistableAcceleration>, String>,
  private val orientationPersistence: Persisting<List<PersistableOrientation>, String>,
  private val attitudePersistence: Persisting<List<PersistableAttitude>, String>,
  private val interiorVideoSamplePersistence: Persisting<YuvImage, YuvImage>,
  private val exteriorVideoSamplePersistence: Persisting<YuvImage, YuvImage>,
  private val interiorVideoPersistence: Persisting<PersistableVideo, ByteArray>,
  private val exteriorVideoPersistence: Persisting<PersistableVideo, ByteArray>,
  private val powerTrainPersistence: Persisting<List<PersistableGearChange>, String>,
  private val manifestPersistence: Persisting<PersistableManifest, String>,
  private val diffPersistence: Persisting<PersistableDiff, String>,
  private val locationPersistenceCoordinator:
    DataPersistenceCoordinator<Location, PersistableLocation, String>,
  private val accelerationPersistenceCoordinator:
    DataPersistenceCoordinator<AccelerationEvent, PersistableAcceleration, String>,
  private val orientationPersistenceCoordinator:
    DataPersistenceCoordinator<OrientationEvent, PersistableOrientation, String>,
  private val attitudePersistenceCoordinator:
    DataPersistenceCoordinator<AttitudeEvent, PersistableAttitude, String>,
  private val interiorVideoSamplePersistenceCoordinator:
    DataPersistenceStorageMemoryCoordinator<
      InteriorVideoSampleEvent,
      YuvImage,
      YuvImage,
      File
      >,
  private val exteriorVideoSamplePersistenceCoordinator:
    DataPersistenceStorageMemoryCoordinator<
      ExteriorVideoSampleEvent,
      YuvImage,
      YuvImage,
      File
      >,
  private val powerTrainPersistenceCoordinator:
    DataPersistenceCoordinator<GearChangeEvent, PersistableGearChange, String>,
  private val driveDataServicePolicy: DriveDataServicePolicy,
  private val maxParallelUploads: Int,
  private val eventPublisher: EventPublisher,
  factStoreApiClient: FactStoreApiClient,
  authenticatedNetworkClient: AuthenticatedNetworkClient,
  private val isRecordingDrive: suspend () -> Boolean
) : com.zalsatia.backgroundtaskclient.tasks.BackgroundTaskFactory {
  // Built on first use by any task that needs it, then shared. The record-drive task, the manifest
  // upload and diff-refresh tasks, and every UploadDiff task receive this same instance.
  private val uploadFileNetworkCall by lazy {
    UploadFileNetworkCall(factStoreApiClient, authenticatedNetworkClient)
  }

  // Only refreshManifestDiffsTask uses this call, so it is created the first time that task is
  // requested.
  private val getManifestDiffCall by lazy {
    GetManifestDiffNetworkCall(factStoreApiClient, authenticatedNetworkClient)
  }

  // Unlike the other tasks, this one receives the persistence coordinators rather than the raw
  // Persisting stores. For the two video-sample streams these are the storage-memory coordinators;
  // it also gets the shared upload call.
  private val recordDriveTask by lazy {
    RecordDriveTask(
      driveDataServicePolicy,
      locationPersistenceCoordinator,
      accelerationPersistenceCoordinator,
      orientationPersistenceCoordinator,
      attitudePersistenceCoordinator,
      interiorVideoSamplePersistenceCoordinator,
      exteriorVideoSamplePersistenceCoordinator,
      powerTrainPersistenceCoordinator,
      uploadFileNetworkCall,
      eventPublisher
    )
  }

  // Kotlin's default lazy is synchronized, so even with concurrent create calls each task is
  // constructed once, and that instance is returned on every later request. Any state a task keeps
  // between runs is therefore carried over from one run to the next.
  private val removeInvalidDrivesTask: RemoveInvalidDrivesTask by lazy {
    RemoveInvalidDrivesTask(
      fileManagerClient,
      driveDataServicePolicy,
      locationPersistence,
      eventPublisher
    )
  }

  // The factory never invokes isRecordingDrive. It only forwards the suspend function, unchanged,
  // to this task and to generateMissingManifestsTask.
  private val generateMissingHlsManifestsTask: GenerateMissingHlsManifestsTask by lazy {
    GenerateMissingHlsManifestsTask(
      fileManagerClient,
      driveDataServicePolicy,
      exteriorVideoPersistence,
      interiorVideoPersistence,
      eventPublisher,
      isRecordingDrive
    )
  }

  // Gets every raw persistence store except the diff store. It also gets applicationClient, which
  // no other task receives.
  private val generateMissingManifestsTask: GenerateMissingManifestsTask by lazy {
    GenerateMissingManifestsTask(
      applicationClient,
      fileManagerClient,
      manifestPersistence,
      locationPersistence,
      accelerationPersistence,
      orientationPersistence,
      attitudePersistence,
      interiorVideoSamplePersistence,
      exteriorVideoSamplePersistence,
      interiorVideoPersistence,
      exteriorVideoPersistence,
      powerTrainPersistence,
      driveDataServicePolicy,
      eventPublisher,
      isRecordingDrive
    )
  }

  private val uploadManifestsTask: UploadManifestsTask by lazy {
    UploadManifestsTask(
      driveDataServicePolicy,
      fileManagerClient,
      uploadFileNetworkCall,
      manifestPersistence,
      diffPersistence,
      eventPublisher
    )
  }

  // The only task given both network calls. It shares the manifest and diff store objects with
  // uploadManifestsTask and markSyncedManifestsTask.
  private val refreshManifestDiffsTask: RefreshManifestDiffsTask by lazy {
    RefreshManifestDiffsTask(
      fileManagerClient,
      driveDataServicePolicy,
      getManifestDiffCall,
      uploadFileNetworkCall,
      manifestPersistence,
      diffPersistence,
      eventPublisher
    )
  }

  private val markSyncedManifestsTask: MarkSyncedManifestsTask by lazy {
    MarkSyncedManifestsTask(
      driveDataServicePolicy,
      fileManagerClient,
      manifestPersistence,
      diffPersistence,
      eventPublisher
    )
  }

  private val removeDriveFilesTask by lazy {
    RemoveDriveFilesTask(
      fileManagerClient,
      driveDataServicePolicy,
      eventPublisher
    )
  }

  // Needs only the drive API client and the publisher; no file manager, policy or persistence
  // store is passed to it.
  private val removeRemoteDriveTask by lazy {
    RemoveRemoteDriveTask(
      driveApiClient,
      eventPublisher
    )
  }

  // Each UploadDiff task pairs one stream's store with the shared diff store and upload call. All
  // take their arguments in the same order, except that maxParallelUploads is inserted before the
  // publisher for the image and video tasks.
  private val uploadDiffLocationsTask by lazy {
    UploadDiffLocationsTask(
      fileManagerClient,
      uploadFileNetworkCall,
      locationPersistence,
      diffPersistence,
      driveDataServicePolicy,
      eventPublisher
    )
  }

  private val uploadDiffAccelerationsTask by lazy {
    UploadDiffAccelerationsTask(
      fileManagerClient,
      uploadFileNetworkCall,
      accelerationPersistence,
      diffPersistence,
      driveDataServicePolicy,
      eventPublisher
    )
  }

  private val uploadDiffOrientationsTask by lazy {
    UploadDiffOrientationsTask(
      fileManagerClient,
      uploadFileNetworkCall,
      orientationPersistence,
      diffPersistence,
      driveDataServicePolicy,
      eventPublisher
    )
  }

  private val uploadDiffAttitudesTask by lazy {
    UploadDiffAttitudesTask(
      fileManagerClient,
      uploadFileNetworkCall,
      attitudePersistence,
      diffPersistence,
      driveDataServicePolicy,
      eventPublisher
    )
  }

  // The same maxParallelUploads value is handed to each image and video upload task; nothing in
  // this factory divides it among them.
  private val uploadDiffInteriorImageTask by lazy {
    UploadDiffInteriorImageTask(
      fileManagerClient,
      uploadFileNetworkCall,
      interiorVideoSamplePersistence,
      diffPersistence,
      driveDataServicePolicy,
      maxParallelUploads,
      eventPublisher
    )
  }

  private val uploadDiffExteriorImageTask by lazy {
    UploadDiffExteriorImageTask(
      fileManagerClient,
      uploadFileNetworkCall,
      exteriorVideoSamplePersistence,
      diffPersistence,
      driveDataServicePolicy,
      maxParallelUploads,
      eventPublisher
    )
  }

  private val uploadDiffInteriorVideoTask by lazy {
    UploadDiffInteriorVideoTask(
      fileManagerClient,
      uploadFileNetworkCall,
      interiorVideoPersistence,
      diffPersistence,
      driveDataServicePolicy,
      maxParallelUploads,
      eventPublisher
    )
  }

  private val uploadDiffExteriorVideoTask by lazy {
    UploadDiffExteriorVideoTask(
      fileManagerClient,
      uploadFileNetworkCall,
      exteriorVideoPersistence,
      diffPersistence,
      driveDataServicePolicy,
      maxParallelUploads,
      eventPublisher
    )
  }

  private val uploadDiffPowerTrainTask by lazy {
    UploadDiffPowerTrainTask(
      fileManagerClient,
      uploadFileNetworkCall,
      powerTrainPersistence,
      diffPersistence,
      driveDataServicePolicy,
      eventPublisher
    )
  }

  // Besides the manifest and diff stores, it gets only the location, acceleration, orientation and
  // attitude stores. It receives none of the video-sample, video or powertrain ones.
  private val removeMalformedFactFilesTask by lazy {
    RemoveMalformedFactFilesTask(
      driveDataServicePolicy,
      fileManagerClient,
      manifestPersistence,
      diffPersistence,
      locationPersistence,
      accelerationPersistence,
      orientationPersistence,
      attitudePersistence,
      eventPublisher
    )
  }

  // Of the persistence stores, only the diff store is passed, alongside the file manager and
  // policy.
  private val cleanTmpDiffFilesTask by lazy {
    CleanTmpDiffFilesTask(
      driveDataServicePolicy,
      fileManagerClient,
      diffPersistence,
      eventPublisher
    )
  }

  // The start-logging task reads the policy, while the stop-logging task below gets only the
  // publisher.
  private val logSyncStartedTask by lazy {
    LogSyncStartedTask(
      driveDataServicePolicy,
      eventPublisher
    )
  }

  private val logSyncStoppedTask by lazy {
    LogSyncStoppedTask(eventPublisher)
  }

  // Looks up a task by the JVM name of its class. For example,
  // "com.zalsatia.drivedataservice.tasks.LogSyncStartedTask" selects logSyncStartedTask, since
  // these task classes resolve from this package without imports. A simple name without the
  // package, or any name not listed, falls to else and yields null, and no task is built. Only the
  // matched branch reads its lazy property, so a request constructs just that task and the lazy
  // calls it depends on.
  override fun create(taskClassName: String): BackgroundTask? =
    when (taskClassName) {
      // Keys come from class literals, so renaming a task class changes its key here
      // automatically. Any caller still holding the old string will get null, and a new task class
      // needs its own branch to be creatable.
      LogSyncStartedTask::class.java.name -> logSyncStartedTask
      LogSyncStoppedTask::class.java.name -> logSyncStoppedTask
      RecordDriveTask::class.java.name -> recordDriveTask
      RemoveMalformedFactFilesTask::class.java.name -> removeMalformedFactFilesTask
      RemoveInvalidDrivesTask::class.java.name -> removeInvalidDrivesTask
      GenerateMissingHlsManifestsTask::class.java.name -> generateMissingHlsManifestsTask
      GenerateMissingManifestsTask::class.java.name -> generateMissingManifestsTask
      UploadManifestsTask::class.java.name -> uploadManifestsTask
      RefreshManifestDiffsTask::class.java.name -> refreshManifestDiffsTask
      MarkSyncedManifestsTask::class.java.name -> markSyncedManifestsTask
      UploadDiffLocationsTask::class.java.name -> uploadDiffLocationsTask
      UploadDiffAccelerationsTask::class.java.name -> uploadDiffAccelerationsTask
      UploadDiffOrientationsTask::class.java.name -> uploadDiffOrientationsTask
      UploadDiffAttitudesTask::class.java.name -> uploadDiffAttitudesTask
      UploadDiffInteriorImageTask::class.java.name -> uploadDiffInteriorImageTask
      UploadDiffExteriorImageTask::class.java.name -> uploadDiffExteriorImageTask
      UploadDiffInteriorVideoTask::class.java.name -> uploadDiffInteriorVideoTask
      UploadDiffExteriorVideoTask::class.java.name -> uploadDiffExteriorVideoTask
      UploadDiffPowerTrainTask::class.java.name -> uploadDiffPowerTrainTask
      CleanTmpDiffFilesTask::class.java.name -> cleanTmpDiffFilesTask
      RemoveDriveFilesTask::class.java.name -> removeDriveFilesTask
      RemoveRemoteDriveTask::class.java.name -> removeRemoteDriveTask
      else -> null
    }
}
