/*
 * Builds a Manifest for one drive session by listing, for each sensor and video store, the names
 * of the files saved under the drive's surrogate id, sorted by name. The location files also
 * supply the drive's start and end fixes. Creation dates of the drive directory and its files
 * supply fallback times. The application client supplies the platform, device and app details
 * stored in DriveDetails.
 */
package com.zalsatia.manifestgenerator

import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.filesFrom
import com.zalsatia.datapersistenceclient.model.YuvImage
import com.zalsatia.datapersistenceclient.valueOf
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.imupersistence.model.PersistableAcceleration
import com.zalsatia.imupersistence.model.PersistableAttitude
import com.zalsatia.imupersistence.model.PersistableOrientation
import com.zalsatia.locationpersistence.model.PersistableLocation
import com.zalsatia.manifestgenerator.model.DriveDetails
import com.zalsatia.manifestgenerator.model.Manifest
import com.zalsatia.manifestgenerator.model.Metadata
import com.zalsatia.powertrainpersistence.model.PersistableGearChange
import com.zalsatia.videopersistence.model.PersistableVideo
import java.io.File
import java.util.Date

/**
 * Each Persisting store is asked only for its file names, except locationPersistence, whose first
 * and last files are also read for fixes. platform, manifestVersion and sdkVersion default to the
 * companion constants.
 */
class ManifestGenerator(
    private val locationPersistence: Persisting<List<PersistableLocation>, String>,
    private val accelerationPersistence: Persisting<List<PersistableAcceleration>, String>,
    private val orientationPersistence: Persisting<List<PersistableOrientation>, String>,
    private val attitudePersistence: Persisting<List<PersistableAttitude>, String>,
    private val interiorVideoSamplePersistence: Persisting<YuvImage, YuvImage>,
    private val exteriorVideoSamplePersistence: Persisting<YuvImage, YuvImage>,
    private val interiorVideoPersistence: Persisting<PersistableVideo, ByteArray>,
    private val exteriorVideoPersistence: Persisting<PersistableVideo, ByteArray>,
    private val powerTrainPersistence: Persisting<List<PersistableGearChange>, String>,
    private val fileManagerClient: FileManagerClient,
    private val applicationClient: ApplicationClient,
    private val rootDirectory: File,
    private val platform: String = PLATFORM,
    private val manifestVersion: String = MANIFEST_VERSION,
    private val sdkVersion: Long = SDK_VERSION
) {

    /**
     * Creates a Manifest object to represent the contents of a drive session with the driveSurrogateId.
     * @param driveSurrogateId
     *  The surrogate id defining this drive session.
     */
    suspend fun generate(
        driveSurrogateId: String
    ): Manifest {

        // Name order decides which files give the start and end fixes: the first name gives the
        // start and the last name gives the end. An empty list leaves both fixes null.
        val locationFiles = locationPersistence
            .filesFrom(driveSurrogateId)
            .sortedBy { file -> file.name }
        // For example, rootDirectory /data/drives and id "abc" give /data/drives/abc. Its files
        // and its own creation date serve as time fallbacks.
        val rootDir = rootDirectory.resolve(driveSurrogateId)
        // Takes the smallest timestamp within the first file by name, not across all location
        // files.
        val startLocation = locationFiles.firstOrNull()?.let { locationFile ->
            locationPersistence
                .valueOf(locationFile).minByOrNull { location -> location.timestamp }
        }
        // Latest fix in the last file: the drive's end.
        val endLocation = locationFiles.lastOrNull()?.let { locationFile ->
            locationPersistence
                .valueOf(locationFile).maxByOrNull { location -> location.timestamp }
        }
        // Takes the earliest creation date among the drive directory's files. For example, dates
        // 10:05, 10:00 and 10:10 sort descending to 10:10, 10:05, 10:00, and last() gives 10:00.
        val startDate: Date? = try {
            // listFiles() returns null when rootDir is not a directory, which makes startDate
            // null. An empty directory makes last() throw NoSuchElementException, which is caught
            // below.
            rootDir.listFiles()?.map { file -> fileManagerClient.getCreationDate(file) }
                ?.sortedByDescending { date -> date }?.last()
        }catch (e: NoSuchFileException){
            null
        } catch (e: NoSuchElementException){
            null
        }

        // The remaining stores are only listed. Sorting by name, as with the location files, puts
        // every file list in the manifest in name order.
        val accelerationFiles = accelerationPersistence.filesFrom(driveSurrogateId).sortedBy { file -> file.name }
        val orientationFiles = orientationPersistence.filesFrom(driveSurrogateId).sortedBy { file -> file.name }
        val attitudeFiles = attitudePersistence.filesFrom(driveSurrogateId).sortedBy { file -> file.name }
        val interiorVideoSampleFiles = interiorVideoSamplePersistence.filesFrom(driveSurrogateId).sortedBy { file -> file.name }
        val exteriorVideoSampleFiles = exteriorVideoSamplePersistence.filesFrom(driveSurrogateId).sortedBy { file -> file.name }
        val interiorVideoFiles = interiorVideoPersistence.filesFrom(driveSurrogateId).sortedBy { file -> file.name }
        val exteriorVideoFiles = exteriorVideoPersistence.filesFrom(driveSurrogateId).sortedBy { file -> file.name }
        val powerTrainFiles = powerTrainPersistence.filesFrom(driveSurrogateId).sortedBy { file -> file.name }
        // Built from the constructor values, which default to SDK version 1 and manifest version
        // 5.0.2.
        val metadata = Metadata(sdkVersion, manifestVersion)
        // A flavor whose isAutomotive() is true reports ANDROID_AUTOMOTIVE_FLAVOR; every other
        // flavor reports ANDROID_FLAVOR.
        val appFlavor = applicationClient.appFlavor().let {
            when {
                it.isAutomotive() -> {
                    ANDROID_AUTOMOTIVE_FLAVOR
                }
                else -> {
                    ANDROID_FLAVOR
                }
            }
        }
        // These four results are wrappers, read through value. androidId below is used as
        // returned.
        val osVersion = applicationClient.osVersion().value
        val appVersionName = applicationClient.appVersionName().value
        val appVersionCode = applicationClient.appVersionCode().value
        val deviceModel = applicationClient.deviceModel().value
        val appId = applicationClient.androidId()
        // The start falls back from the first fix, to the directory's creation date, to now. The
        // end falls back from the last fix, to the earliest file date, to now. Without a start
        // location, latitude and longitude are -1.0 rather than null.
        val driveDetails = DriveDetails(
            surrogateId = driveSurrogateId,
            platform = platform,
            flavor = appFlavor,
            osVersion = osVersion,
            appVersion = appVersionName,
            buildNumber = appVersionCode,
            phoneModel = deviceModel,
            deviceIdentifier = appId,
            startDateTimestamp = startLocation?.timestamp ?: fileManagerClient.getCreationDate(rootDir) ?: Date(),
            endDateTimestamp = endLocation?.timestamp ?: startDate ?: Date(),
            startLatitude = startLocation?.toLocationCoordinate()?.latitude ?: -1.0,
            startLongitude = startLocation?.toLocationCoordinate()?.longitude ?: -1.0
        )

        // decibels, audio, barometerReadings and configurationDetail are always empty here.
        return Manifest(
            locations = locationFiles.map { it.name },
            attitudes = attitudeFiles.map { it.name },
            accelerations = accelerationFiles.map { it.name },
            orientations = orientationFiles.map { it.name },
            decibels = emptyList(),
            interiorImages = interiorVideoSampleFiles.map { it.name },
            exteriorImages = exteriorVideoSampleFiles.map { it.name },
            audio = emptyList(),
            interiorVideos = interiorVideoFiles.map { it.name },
            exteriorVideos = exteriorVideoFiles.map { it.name },
            powertrainEvents = powerTrainFiles.map { it.name },
            metadata = metadata,
            driveDetails = driveDetails,
            barometerReadings = emptyList(),
            configurationDetail = emptyMap()
        )
    }

    /**
     * Holds the defaults for the constructor's platform, manifestVersion and sdkVersion, plus the
     * two flavor strings. PLATFORM and ANDROID_FLAVOR have the same text "Android" but fill
     * different DriveDetails fields.
     */
    companion object {
        private const val MANIFEST_VERSION = "5.0.2"

        private const val PLATFORM = "Android"

        private const val SDK_VERSION = 1L

        private const val ANDROID_FLAVOR = "Android"

        private const val ANDROID_AUTOMOTIVE_FLAVOR = "Android Automotive OS"
    }

}
