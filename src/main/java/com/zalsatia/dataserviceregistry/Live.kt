/*
 * Builds a registry whose callbacks append events to registry files without blocking the caller.
 * Drive events go to a file in that drive's folder under the policy's root, and service events go
 * to a file directly in the root. Each append is launched on the IO dispatcher and guarded by one
 * shared mutex.
 */
package com.zalsatia.dataserviceregistry

import com.zalsatia.dataserviceregistry.extensions.prefixStr
import com.zalsatia.dataserviceregistry.model.DriveDataServiceEvent
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.types.DriveSurrogateId
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

fun DriveDataServiceRegistry.Companion.live(
    driveDataServicePolicy: DriveDataServicePolicy,
    fileManagerClient: FileManagerClient,
): DriveDataServiceRegistry {
    val ioCoroutineScope = CoroutineScope(Dispatchers.IO)
    return DriveDataServiceRegistry(
        logDriveEvent = { driveSurrogateId: DriveSurrogateId, driveDataServiceEvent ->
            val file = driveDataServicePolicy.rootFolder.invoke()
                .resolve(driveSurrogateId.value)
                .resolve(Constants.REGISTRY_FILE_NAME)
            ioCoroutineScope.liveLog(fileManagerClient, file, driveDataServiceEvent)
        },
        logServiceEvent = { driveDataServiceEvent ->
            val file = driveDataServicePolicy.rootFolder.invoke()
                .resolve(Constants.REGISTRY_FILE_NAME)
            ioCoroutineScope.liveLog(fileManagerClient, file, driveDataServiceEvent)
        }
    )
}

/**
 * One lock shared by every registry built here, serializing all appends regardless of target file.
 */
private val liveLogMutex = Mutex()

// Appends the event, prefixed for the target file, on the given scope.
private fun CoroutineScope.liveLog(
    client: FileManagerClient,
    file: File,
    event: DriveDataServiceEvent,
): Job =
    launch {
        liveLogMutex.withLock {
            val text = file.prefixStr + event.toString()
            client.appendTextToFile(text,file)
        }
    }
