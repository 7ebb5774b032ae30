/*
 * Assembles the drive data service's recording and upload pipeline from injected clients. A policy
 * is built first, and its root folder and batch sizes shape every persistence and coordinator.
 * Each sensor or camera client is wrapped in a data provider. A coordinator then pairs that
 * provider with a persistence sink, a converter and a batch size. All persistences and
 * coordinators go to the background task factory, which is the only public member. A shared event
 * publisher feeds a registry-backed logger through a subscription started at construction, and
 * Kotlin's top-to-bottom property initialization sets the order of everything that follows.
 */
package com.zalsatia.drivedataservice

import android.content.Context

import com.zalsatia.accelerationprovider.acceleration
import com.zalsatia.accelerationprovider.attitude
import com.zalsatia.accelerationprovider.orientation
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.constants.Constants
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.model.YuvImage
import com.zalsatia.datapersistencecoordinator.DataPersistenceCoordinator
import com.zalsatia.datapersistencecoordinator.DataPersistenceStorageMemoryCoordinator
import com.zalsatia.dataprovider.DataProvider
import com.zalsatia.dataserviceregistry.DriveDataServiceRegistry
import com.zalsatia.dataserviceregistry.live
import com.zalsatia.driveapiclient.DriveApiClient
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedatapolicy.live
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.extensions.toPersistableAcceleration
import com.zalsatia.drivedataservice.extensions.toPersistableAttitude
import com.zalsatia.drivedataservice.extensions.toPersistablePowerTrain
import com.zalsatia.drivedataservice.extensions.toPersistableLocation
import com.zalsatia.drivedataservice.extensions.toPersistableOrientation
import com.zalsatia.drivedataservice.tasks.BackgroundTaskFactory
import com.zalsatia.drivedataservice.util.EventLogger
import com.zalsatia.factstoreapiclient.FactStoreApiClient
import com.zalsatia.featureflaggating.FeatureFlagGatingClient
import com.zalsatia.featureflaggating.features.Feature
import com.zalsatia.filecompressionclient.FileCompressionClient
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.imuclient.IMUClient
import com.zalsatia.imuclient.model.AccelerationEvent
import com.zalsatia.imuclient.model.AttitudeEvent
import com.zalsatia.imuclient.model.OrientationEvent
import com.zalsatia.imupersistence.accelerationPersistence
import com.zalsatia.imupersistence.attitudePersistence
import com.zalsatia.imupersistence.orientationPersistence
import com.zalsatia.locationclient.LocationClient
import com.zalsatia.locationclient.model.Location
import com.zalsatia.locationpersistence.locationPersistence
import com.zalsatia.locationprovider.location
import com.zalsatia.manifestpersistence.diffPersistence
import com.zalsatia.manifestpersistence.manifestPersistence
import com.zalsatia.powertrainclient.GearChangeEvent
import com.zalsatia.powertrainclient.PowerTrainClient
import com.zalsatia.powertrainpersistence.powerTrainPersistence
import com.zalsatia.powertrainprovider.gearChange
import com.zalsatia.videopersistence.exteriorVideoPersistence
import com.zalsatia.videopersistence.interiorVideoPersistence
import com.zalsatia.videosampleclient.VideoSampleClient
import com.zalsatia.videosamplepersistence.exteriorVideoSamplePersistence
import com.zalsatia.videosamplepersistence.exteriorVideoSampleZipPersistence
import com.zalsatia.videosamplepersistence.interiorVideoSamplePersistence
import com.zalsatia.videosamplepersistence.interiorVideoSampleZipPersistence
import com.zalsatia.videosampleprovider.exteriorVideoSample
import com.zalsatia.videosampleprovider.interiorVideoSample

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * All collaborators are injected, so this class only wires them. canUploadOverCellular and
 * isRecordingDrive are passed as functions rather than values, so the policy and the task factory
 * can call them to read the current state each time.
 */
class DriveDataServiceWorld(
    context: Context,
    constants: Constants,
    applicationClient: ApplicationClient,
    featureFlagGatingClient: FeatureFlagGatingClient,
    factStoreApiClient: FactStoreApiClient,
    authenticatedNetworkClient: AuthenticatedNetworkClient,
    fileManagerClient: FileManagerClient,
    fileCompressionClient: FileCompressionClient,
    locationClient: LocationClient,
    imuClient: IMUClient,
    videoSampleClient: VideoSampleClient,
    driveApiClient: DriveApiClient,
    powerTrainClient: PowerTrainClient,
    canUploadOverCellular: () -> Boolean,
    isRecordingDrive: suspend () -> Boolean,
) {

    /**
     * One publisher instance is shared: the task factory receives it below, and init subscribes to
     * it. Events the factory's tasks publish therefore reach the logger only through this same
     * object.
     */
    internal val eventPublisher = EventPublisher()
    /**
     * This must stay first among the policy users, because every later initializer reads it. It is
     * a var, but the registry, persistences, coordinators and factory each got this reference or
     * values read from it during construction. Assigning a new policy later does not change what
     * they already hold.
     */
    internal var driveDataServicePolicy: DriveDataServicePolicy = DriveDataServicePolicy.live(
        context = context,
        constants = constants,
        featureFlagGatingClient = featureFlagGatingClient,
        canUploadOverCellular = canUploadOverCellular,
    )
    /**
     * Only init uses this IO-dispatcher scope, to run the event subscription.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Its only consumer in this class is the EventLogger created in init.
     */
    private val driveDataServiceRegistry: DriveDataServiceRegistry =
        DriveDataServiceRegistry.live(
            driveDataServicePolicy = driveDataServicePolicy,
            fileManagerClient = fileManagerClient,
        )
    /**
     * Each persistence calls rootFolder() on the same policy during construction. Location data is
     * stored without the compression client.
     */
    private val locationPersistence = Persisting.locationPersistence(
        rootFolder = driveDataServicePolicy.rootFolder(),
        fileManagerClient = fileManagerClient
    )
    /**
     * Acceleration, orientation and attitude persistences receive the compression client; the
     * location, video and manifest ones below do not.
     */
    private val accelerationPersistence = Persisting.accelerationPersistence(
        rootFolder = driveDataServicePolicy.rootFolder(),
        fileManagerClient = fileManagerClient,
        fileCompressionClient = fileCompressionClient
    )
    private val orientationPersistence = Persisting.orientationPersistence(
        rootFolder = driveDataServicePolicy.rootFolder(),
        fileManagerClient = fileManagerClient,
        fileCompressionClient = fileCompressionClient
    )
    private val attitudePersistence = Persisting.attitudePersistence(
        rootFolder = driveDataServicePolicy.rootFolder(),
        fileManagerClient = fileManagerClient,
        fileCompressionClient = fileCompressionClient
    )
    /**
     * The plain interior and exterior sample sinks are built here. Their zip counterparts are
     * created inline inside the storage-memory coordinators further down and are not shared with
     * the task factory.
     */
    private val interiorVideoSamplePersistence =
        Persisting.interiorVideoSamplePersistence(
            rootFolder = driveDataServicePolicy.rootFolder(),
            fileManagerClient = fileManagerClient
        )
    private val exteriorVideoSamplePersistence =
        Persisting.exteriorVideoSamplePersistence(
            rootFolder = driveDataServicePolicy.rootFolder(),
            fileManagerClient = fileManagerClient
        )
    /**
     * These whole-video persistences have no coordinator or provider. They are reachable only
     * through the task factory.
     */
    private val interiorVideoPersistence = Persisting.interiorVideoPersistence(
        rootFolder = driveDataServicePolicy.rootFolder(),
        fileManagerClient = fileManagerClient
    )
    private val exteriorVideoPersistence = Persisting.exteriorVideoPersistence(
        rootFolder = driveDataServicePolicy.rootFolder(),
        fileManagerClient = fileManagerClient
    )
    private val powerTrainPersistence = Persisting.powerTrainPersistence(
        rootFolder = driveDataServicePolicy.rootFolder(),
        fileManagerClient = fileManagerClient
    )
    /**
     * This is internal rather than private, so other code in the same module can read manifests
     * directly. The diff persistence below stays private and reaches only the factory.
     */
    internal val manifestPersistence = Persisting.manifestPersistence(
        rootFolder = driveDataServicePolicy.rootFolder(),
        fileManagerClient = fileManagerClient
    )
    private val diffPersistence = Persisting.diffPersistence(
        rootFolder = driveDataServicePolicy.rootFolder(),
        fileManagerClient = fileManagerClient
    )
    /**
     * Acceleration, orientation and attitude providers all wrap the single imuClient, and both
     * video sample providers wrap the single videoSampleClient. Each provider selects its own
     * stream from the shared client.
     */
    private val locationProvider = DataProvider.location(locationClient)
    private val accelerationProvider = DataProvider.acceleration(imuClient)
    private val orientationProvider = DataProvider.orientation(imuClient)
    private val attitudeProvider = DataProvider.attitude(imuClient)
    private val interiorVideoSampleProvider = DataProvider.interiorVideoSample(videoSampleClient)
    private val exteriorVideoSampleProvider = DataProvider.exteriorVideoSample(videoSampleClient)
    private val powerTrainProvider = DataProvider.gearChange(powerTrainClient)
    /**
     * Each coordinator takes provider output, maps every item with convert into the persistable
     * form, and hands it to persisting. The policy's batch size, converted to Int once here,
     * controls the batching.
     */
    private val locationCoordinator = DataPersistenceCoordinator(
        dataProvider = locationProvider,
        persisting = locationPersistence,
        convert = Location::toPersistableLocation,
        dataBatchSize = driveDataServicePolicy.locationPersistenceBatchSize().toInt()
    )
    /**
     * This is the same coordinator shape as location, fed from the shared IMU client and using the
     * acceleration-specific converter and batch size.
     */
    private val accelerationCoordinator = DataPersistenceCoordinator(
        dataProvider = accelerationProvider,
        persisting = accelerationPersistence,
        convert = AccelerationEvent::toPersistableAcceleration,
        dataBatchSize = driveDataServicePolicy.accelerationPersistenceBatchSize().toInt()
    )
    /**
     * This mirrors the acceleration coordinator, with orientation events, the orientation sink and
     * the orientation batch size.
     */
    private val orientationCoordinator = DataPersistenceCoordinator(
        dataProvider = orientationProvider,
        persisting = orientationPersistence,
        convert = OrientationEvent::toPersistableOrientation,
        dataBatchSize = driveDataServicePolicy.orientationPersistenceBatchSize().toInt()
    )
    /**
     * This mirrors the acceleration coordinator, with attitude events, the attitude sink and the
     * attitude batch size.
     */
    private val attitudeCoordinator = DataPersistenceCoordinator(
        dataProvider = attitudeProvider,
        persisting = attitudePersistence,
        convert = AttitudeEvent::toPersistableAttitude,
        dataBatchSize = driveDataServicePolicy.attitudePersistenceBatchSize().toInt()
    )
    /**
     * Video samples go through the storage-memory coordinator, which gets two sinks. One is the
     * plain sample persistence. The other is a zip persistence built with the compression client
     * and passed as persistingList.
     */
    private val interiorVideoSampleCoordinator = DataPersistenceStorageMemoryCoordinator(
        dataProvider = interiorVideoSampleProvider,
        persisting = interiorVideoSamplePersistence,
        persistingList = Persisting.interiorVideoSampleZipPersistence(
            rootFolder = driveDataServicePolicy.rootFolder(),
            fileManagerClient = fileManagerClient,
            fileCompressionClient = fileCompressionClient
        ),
        convert = {
            YuvImage(
                image = it.image,
                width = it.width,
                height = it.height,
                rotationAngle = it.rotationAngle,
                timestamp = it.timestamp,
                isExteriorCamera = false
            )
        },
        dataBatchSize = driveDataServicePolicy.interiorVideoSamplePersistenceBatchSize().toInt()
    )
    /**
     * The converter is identical to the interior one except that isExteriorCamera is true. That
     * flag is the only field telling interior and exterior frames apart once they are YuvImage
     * values.
     */
    private val exteriorVideoSampleCoordinator = DataPersistenceStorageMemoryCoordinator(
        dataProvider = exteriorVideoSampleProvider,
        persisting = exteriorVideoSamplePersistence,
        persistingList = Persisting.exteriorVideoSampleZipPersistence(
            rootFolder = driveDataServicePolicy.rootFolder(),
            fileManagerClient = fileManagerClient,
            fileCompressionClient = fileCompressionClient
        ),
        convert = {
            YuvImage(
                image = it.image,
                width = it.width,
                height = it.height,
                rotationAngle = it.rotationAngle,
                timestamp = it.timestamp,
                isExteriorCamera = true
            )
        },
        dataBatchSize = driveDataServicePolicy.exteriorVideoSamplePersistenceBatchSize().toInt()
    )
    /**
     * Gear change events from the power train client are converted and persisted like the sensor
     * streams.
     */
    private val powerTrainCoordinator = DataPersistenceCoordinator(
        dataProvider = powerTrainProvider,
        persisting = powerTrainPersistence,
        convert = GearChangeEvent::toPersistablePowerTrain,
        dataBatchSize = driveDataServicePolicy.powerTrainPersistenceBatchSize().toInt()
    )
    /**
     * The factory gets both the raw persistences and the coordinators wrapping some of them, so
     * upload tasks and recording tasks share the same sink objects. maxParallelUploads is read
     * from the feature flag once, at construction, with 2 passed as the second argument to
     * getValueInt. A later flag change has no effect on this instance.
     */
    val backgroundTaskFactory: BackgroundTaskFactory = BackgroundTaskFactory(
        fileManagerClient = fileManagerClient,
        applicationClient = applicationClient,
        driveApiClient = driveApiClient,
        locationPersistence = locationPersistence,
        accelerationPersistence = accelerationPersistence,
        orientationPersistence = orientationPersistence,
        attitudePersistence = attitudePersistence,
        interiorVideoSamplePersistence = interiorVideoSamplePersistence,
        exteriorVideoSamplePersistence = exteriorVideoSamplePersistence,
        interiorVideoPersistence = interiorVideoPersistence,
        exteriorVideoPersistence = exteriorVideoPersistence,
        powerTrainPersistence = powerTrainPersistence,
        manifestPersistence = manifestPersistence,
        diffPersistence = diffPersistence,
        locationPersistenceCoordinator = locationCoordinator,
        accelerationPersistenceCoordinator = accelerationCoordinator,
        orientationPersistenceCoordinator = orientationCoordinator,
        attitudePersistenceCoordinator = attitudeCoordinator,
        interiorVideoSamplePersistenceCoordinator = interiorVideoSampleCoordinator,
        exteriorVideoSamplePersistenceCoordinator = exteriorVideoSampleCoordinator,
        powerTrainPersistenceCoordinator = powerTrainCoordinator,
        driveDataServicePolicy = driveDataServicePolicy,
        maxParallelUploads = featureFlagGatingClient.getValueInt(Feature.MAX_PARALLEL_UPLOADS_PER_TASK, 2).toInt(),
        eventPublisher = eventPublisher,
        factStoreApiClient = factStoreApiClient,
        authenticatedNetworkClient = authenticatedNetworkClient,
        isRecordingDrive = isRecordingDrive
    )

    /**
     * Kotlin runs this block after all property initializers above, so eventPublisher and
     * driveDataServiceRegistry already exist when it runs.
     */
    init {
        // The logger is a local, kept alive only by the subscription lambda that captures it.
        val eventLogger = EventLogger(
            driveDataServiceRegistry = driveDataServiceRegistry
        )
        // The subscription is launched on the IO scope, so the constructor returns without waiting
        // for it. Events published before the coroutine reaches subscribe may therefore not be
        // logged, depending on how EventPublisher delivers them.
        coroutineScope.launch {
            eventPublisher.subscribe { event ->
                //Send all events to the logger
                eventLogger.log(event)
            }
        }
    }

}
