package com.zalsatia.drivedataaccess

import com.google.gson.JsonSyntaxException
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.valuesFrom
import com.zalsatia.drivedataaccess.model.DateIntervalState
import com.zalsatia.drivedataaccess.model.DriveMetadata
import com.zalsatia.drivedataaccess.model.DriveSyncState
import com.zalsatia.drivemapclient.DriveMapClient
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.locationclient.utils.getTotalDistanceInMeters
import com.zalsatia.locationpersistence.locationPersistence
import com.zalsatia.manifestpersistence.manifestPersistence
import com.zalsatia.manifestpersistence.ext.exist
import com.zalsatia.manifestpersistence.ext.getPersistableManifest
import com.zalsatia.manifestpersistence.ext.isSynced
import com.zalsatia.manifestpersistence.model.PersistableManifest
import com.zalsatia.types.DriveSurrogateId
import java.io.File
import java.time.Instant
import timber.log.Timber

/**
 * Builds a live implementation of [DriveDataAccess] using the provided
 * dependencies and fact store folder.
 *
 * This function wires together manifest persistence, location persistence and
 * map URL lookup to serve data about recorded drives stored locally
 * on the device.
 *
 * @param factStoreFolder The folder containing one sub-folder per recorded drive.
 * @param fileManagerClient The client used to perform file operations such as listing
 *        directories and retrieving creation dates.
 * @param driveMapClient The client used to look up static map URLs for a given drive.
 * @return A [DriveDataAccess] instance backed by live filesystem and driver components.
 */
fun DriveDataAccess.Companion.live(
    factStoreFolder: File,
    fileManagerClient: FileManagerClient,
    driveMapClient: DriveMapClient,
): DriveDataAccess {
    // Built once and shared by every fetch below, whereas location persistence is created on each
    // distance request.
    val manifestPersistence = Persisting.manifestPersistence(
        factStoreFolder,
        fileManagerClient,
    )

    return DriveDataAccess(
        allDriveSurrogateIds = {
            fileManagerClient
                .getFoldersFrom(factStoreFolder)
                .map { DriveSurrogateId(it.name) }
        },

        driveMetadata = {
            liveGetDriveMetadata(
                fileManagerClient = fileManagerClient,
                file = factStoreFolder,
                manifestPersistence = manifestPersistence,
                dda = this,
                id = it.value,
            )
        },

        allDrivesMetadata = {
            fileManagerClient
                .getFoldersFrom(factStoreFolder)
                .mapNotNull {
                    // mapNotNull drops drives whose metadata read failed, so one unreadable
                    // manifest does not fail the whole listing.
                    liveGetDriveMetadata(
                        fileManagerClient = fileManagerClient,
                        file = factStoreFolder,
                        manifestPersistence = manifestPersistence,
                        dda = this,
                        id = it.name,
                    )
                }
        },

        mapSnapshotUrl = {
            driveMapClient.mapUrl(it)
        },

        distanceInMeters = {
            val locationPersistence = Persisting.locationPersistence(
                factStoreFolder,
                fileManagerClient,
            )
            try {
                // Any exception while reading or measuring yields -1f, which a real distance can
                // never be, so callers can tell failure from zero metres.
                val locations = locationPersistence
                    .valuesFrom(key = it.value)
                    .flatten()
                    .sortedBy { l -> l.timestamp }

                // Points are sorted by timestamp first so that consecutive pairs follow recording
                // order and the summed legs trace the actual route.
                locations
                    .map { loc -> loc.latitude to loc.longitude }
                    .getTotalDistanceInMeters()
            } catch (e: Exception) {
                -1f
            }
        },

        driveSyncState = {
            val driveId = it
            when {
                // The existence check runs first, so isSynced only decides the state of drives for
                // which exist returns false.
                manifestPersistence.exist(driveId) -> DriveSyncState.SYNCING
                manifestPersistence.isSynced(driveId) -> DriveSyncState.SYNCED
                else -> DriveSyncState.PENDING_SYNC
            }
        },
    )
}

/**
 * Retrieves [DriveMetadata] for a given drive ID by querying the filesystem
 * and the manifest persistence layer.
 *
 * Date intervals are resolved in order of preference:
 * 1. [DateIntervalState.Known] via a persisted [PersistableManifest], if available.
 * 2. [DateIntervalState.Inferred] via the drive folder's filesystem creation date.
 * 3. [DateIntervalState.Unknown] if neither is available.
 *
 * @param fileManagerClient The client used to list folders and query file metadata.
 * @param file The root drive folder to search within.
 * @param manifestPersistence The persistence layer used to retrieve [PersistableManifest] instances.
 * @param dda The [DriveDataAccess.Companion] receiver of [live]; not used here.
 * @param id The unique identifier of the drive to retrieve metadata for.
 * @return A [DriveMetadata] instance populated from the drive, or null if reading the
 *         manifest fails with a JSON syntax or illegal state error.
 */
private suspend fun liveGetDriveMetadata(
    fileManagerClient: FileManagerClient,
    file: File,
    manifestPersistence: Persisting<PersistableManifest, String>,
    dda: DriveDataAccess.Companion,
    id: String,
): DriveMetadata? = try {
    val folder = fileManagerClient.getFoldersFrom(file).find { it.name == id }
    // Sums the lengths of all files under the drive folder, including nested ones; for example,
    // files of 100 and 250 bytes give 350. It is null when no folder matches the id.
    val sizeInBytes = folder?.walkBottomUp()?.filter { it.isFile }?.map { f -> f.length() }?.sum()

    val fromManifest = manifestPersistence.getPersistableManifest(key = DriveSurrogateId(id))?.driveDetails?.let { dd ->
        try {
            // A null timestamp surfaces as a NullPointerException; returning null here lets the
            // folder creation date serve as the interval instead.
            DriveMetadata(
                driveSurrogateId = DriveSurrogateId(id),
                dateIntervalState = DateIntervalState.Known(
                    startTimestamp = Instant.parse(dd.startDateTimestamp).toEpochMilli(),
                    endTimestamp = Instant.parse(dd.endDateTimestamp).toEpochMilli(),
                ),
                sizeInBytes = sizeInBytes,
            )
        } catch (e: NullPointerException) {
            Timber.e(e)
            null
        }
    }

    // When neither the manifest nor a creation date is available, an Unknown interval is returned
    // rather than null, so only the errors caught below drop a drive.
    fromManifest ?: fileManagerClient
        .getFoldersFrom(file)
        .find { it.name == id }
        ?.let { f -> fileManagerClient.getCreationDate(f)?.time }
        ?.let {
            DriveMetadata(
                driveSurrogateId = DriveSurrogateId(id),
                dateIntervalState = DateIntervalState.Inferred(it),
                sizeInBytes = sizeInBytes,
            )
        }
        ?: DriveMetadata(
            driveSurrogateId = DriveSurrogateId(id),
            dateIntervalState = DateIntervalState.Unknown,
            sizeInBytes = sizeInBytes,
        )
} catch (e: JsonSyntaxException) {
    // A malformed manifest yields null for this drive instead of propagating the error.
    Timber.d(e)
    null
} catch (e: IllegalStateException) {
    Timber.d(e)
    null
}
