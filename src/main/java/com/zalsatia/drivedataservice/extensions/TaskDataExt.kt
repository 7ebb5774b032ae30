/*
 * Reads drive ids, the recording type and the force-refresh flag back out of task data values. The
 * TaskData properties delegate to these map readers. A missing or wrongly typed entry gives null,
 * or false for the flag.
 */
package com.zalsatia.drivedataservice.extensions

import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.drivedataservice.model.RecordingType
import com.zalsatia.drivedataservice.tasks.TaskConfig
import com.zalsatia.types.DriveSurrogateId

internal fun Map<String, Any?>.getDriveSurrogateId(): DriveSurrogateId? =
    (this[TaskConfig.DRIVE_SURROGATE_ID_KEY] as? String)?.let { DriveSurrogateId(it) }

/**
 * Elements that are not strings are dropped, so an array holding one string and one number yields
 * a one-item list.
 */
internal fun Map<String, Any?>.getDriveSurrogateIds(): List<DriveSurrogateId>? =
    (this[TaskConfig.DRIVE_SURROGATE_IDS_KEY] as? Array<*>)?.filterIsInstance<String>()?.map {
        DriveSurrogateId(it)
    }

internal fun Map<String, Any?>.getForceRefreshDiffs(): Boolean =
    (this[TaskConfig.FORCE_REFRESH_DIFFS_KEY] as? Boolean) ?: false

/**
 * Matches a constant's name regardless of case. An unknown name gives null.
 */
internal fun Map<String, Any?>.getRecordingType(): RecordingType? =
    (this[TaskConfig.RECORDING_TYPE_KEY] as? String)?.let { recordingTypeName ->
        enumValues<RecordingType>().find { recordingType ->
            recordingType.name.equals(recordingTypeName, true)
        }
    }

internal val TaskData.driveSurrogateId: DriveSurrogateId?
    get() = values.getDriveSurrogateId()

internal val TaskData.recordingType: RecordingType?
    get() = values.getRecordingType()

internal val TaskData.forceRefreshDiffs: Boolean
    get() = values.getForceRefreshDiffs()
