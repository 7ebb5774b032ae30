/*
 * Groups swappable suspend lookups for drive ids, metadata, map snapshot URLs, distance and sync
 * state behind one shared instance.
 */
package com.zalsatia.drivedataaccess

import com.zalsatia.drivedataaccess.model.DriveMetadata
import com.zalsatia.drivedataaccess.model.DriveSyncState
import com.zalsatia.types.DriveSurrogateId
import java.net.URL

class DriveDataAccess(
    var allDriveSurrogateIds: suspend () -> List<DriveSurrogateId>,
    var driveMetadata: suspend (DriveSurrogateId) -> DriveMetadata?,
    var allDrivesMetadata: suspend () -> List<DriveMetadata>,
    var mapSnapshotUrl: suspend (DriveSurrogateId) -> URL?,
    var distanceInMeters: suspend (DriveSurrogateId) -> Float,
    var driveSyncState: suspend (DriveSurrogateId) -> DriveSyncState
) {
    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException; internal
         * keeps it within this module.
         */
        internal lateinit var Current: DriveDataAccess
    }
}
