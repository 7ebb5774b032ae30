/*
 * Publishes a DrivesSyncStarted event that carries the drive-data policy settings in effect: the
 * manifest sync limit, the upload percentage and the per-sensor persistence batch sizes. The
 * outcome is reported through the task's Result.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.backgroundtaskclient.tasks.BackgroundTask
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedataservice.events.DrivesSyncStarted
import com.zalsatia.drivedataservice.events.EventPublisher

internal class LogSyncStartedTask(
    private val driveDataServicePolicy: DriveDataServicePolicy,
    private val eventPublisher: EventPublisher
) : BackgroundTask {
    /**
     * The input data is not read. The policy is queried only when the task runs, so the event
     * reflects the settings at that moment.
     */
    override suspend fun execute(inputData: TaskData): Result<TaskData> {
        return try {
            // All nine policy values are read and converted with toInt() before publish is called,
            // so an exception from any read means no event is sent.
            eventPublisher.publish(
                DrivesSyncStarted(
                    manifestSyncLimit = driveDataServicePolicy.manifestSyncLimit().toInt(),
                    percentOfInDriveDataToUpload = driveDataServicePolicy.percentOfInDriveDataToUpload().toInt(),
                    locationPersistenceBatchSize = driveDataServicePolicy.locationPersistenceBatchSize().toInt(),
                    accelerationPersistenceBatchSize = driveDataServicePolicy.accelerationPersistenceBatchSize().toInt(),
                    orientationPersistenceBatchSize = driveDataServicePolicy.orientationPersistenceBatchSize().toInt(),
                    attitudePersistenceBatchSize = driveDataServicePolicy.attitudePersistenceBatchSize().toInt(),
                    interiorVideoSamplePersistenceBatchSize = driveDataServicePolicy.interiorVideoSamplePersistenceBatchSize().toInt(),
                    exteriorVideoSamplePersistenceBatchSize = driveDataServicePolicy.exteriorVideoSamplePersistenceBatchSize().toInt(),
                    powerTrainPersistenceBatchSize = driveDataServicePolicy.powerTrainPersistenceBatchSize().toInt(),
                )
            )
            Result.success(success())
        } catch (e: Throwable) {
            // A Throwable from any policy read or from publish is returned as a failure instead of
            // being thrown to the caller.
            Result.failure(e)
        }
    }
}
