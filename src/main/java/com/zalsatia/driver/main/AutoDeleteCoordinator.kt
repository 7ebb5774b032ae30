/*
 * Removes the video files of stored drives once their known end time is older than a day limit,
 * then frees more space when free storage falls below a floor. start loads the drives and passes
 * them to driveExpirationCheck, which deletes expired drives and runs the low-space pass. That
 * pass takes further drives from the end of the full list and sends them through the same
 * deleteDrives path, which reports drive ids through onDeleteDrives.
 */
package com.zalsatia.driver.main

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.zalsatia.driver.current
import com.zalsatia.driver.utilities.ImageUtilities
import com.zalsatia.drivedataaccess.model.DateIntervalState
import com.zalsatia.drivedataaccess.model.DriveMetadata
import com.zalsatia.types.DriveSurrogateId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * minDiskSizeInBytes is the free space the low-space pass tries to keep, ten billion bytes by
 * default; expirationDays is compared against whole days since a drive ended.
 */
class AutoDeleteCoordinator(
    val lifecycleScope: CoroutineScope,
    private val expirationDays: Int,
    private val minDiskSizeInBytes: Long = 10000000000,
    val applicationContext: Context,
    val getAllDrives: suspend () -> List<DriveMetadata>,
    val onDeleteDrives: (List<DriveSurrogateId>) -> Unit,
) {
    fun start() {
        lifecycleScope.launch {
            val allDrives = getAllDrives()
            // test and call
            if (allDrives.isNotEmpty()) {
                driveExpirationCheck(allDrives, expirationDays)
            }
        }
    }

    private fun isHardDriveLow(bytes: Long, expiredDriveList: List<DriveMetadata>, fullDriveList: List<DriveMetadata>) {
        val mutableDriveList = fullDriveList.toMutableList()
        var totalFileSize: Long = 0
        val extraDrivesToDelete = mutableListOf<DriveMetadata>()
        // Negative when free space is under the floor: 8e9 bytes free with a 1e10 floor gives
        // -2e9, so drives are taken until their files total at least 2e9 bytes.
        val available: Long = StatFs(Environment.getExternalStorageDirectory().path)
            .availableBytes - bytes
        // Take drives from the end of the list until their files cover the missing space
        while (available + totalFileSize < 0) {
            // If every drive is taken and space is still short, last() throws
            // NoSuchElementException, which driveExpirationCheck catches, so no extra drives are
            // deleted then.
            extraDrivesToDelete.add(mutableDriveList.last())
            // Drives without a Known interval add no bytes but still join the delete list.
            val files = when (val state = mutableDriveList.last().dateIntervalState) {
                is DateIntervalState.Known -> ImageUtilities.videoFilesStartingAfterAndBefore(
                    applicationContext,
                    state.startTimestamp,
                    state.endTimestamp
                )
                is DateIntervalState.Inferred -> emptyList()
                is DateIntervalState.Unknown -> emptyList()
            }
            files.forEach { file ->
                totalFileSize += file.length()
            }
            mutableDriveList.removeAt(mutableDriveList.lastIndex)
        }
        // Drives already in the expired list are taken out here, so deleteDrives is not called on
        // them a second time.
        val restrictedList: List<DriveMetadata> = expiredDriveList.filter { extraDrivesToDelete.contains(it) }
        restrictedList.forEach { extraDrivesToDelete.remove(it) }
        lowOnDiskSpaceCheck(extraDrivesToDelete)
    }

    private fun deleteDrives(drives: List<DriveMetadata>) {
        drives.forEach {
            // Only drives with a Known interval map to files, namely the videos that
            // ImageUtilities finds between its start and end timestamps.
            val files = when (val state = it.dateIntervalState) {
                is DateIntervalState.Known -> ImageUtilities.videoFilesStartingAfterAndBefore(
                    applicationContext,
                    state.startTimestamp,
                    state.endTimestamp
                )
                is DateIntervalState.Inferred -> emptyList()
                is DateIntervalState.Unknown -> emptyList()
            }
            if (files.isNotEmpty()) {
                for (file in files) {
                    Timber.d("$file has been deleted from the phone")
                    file.delete()
                }
            }
        }
       // Ids of all passed drives are reported, including drives that yielded no files.
       onDeleteDrives(drives.map { it.driveSurrogateId})
    }

    companion object {
        /**
         * Milliseconds per day, used to turn elapsed time into whole days.
         */
        private const val TOTAL_MS_IN_A_DAY = 86400000
    }

    private fun DriveMetadata.daysSinceDriveEnded(): Int? {
        return when (val state = this.dateIntervalState) {
            is DateIntervalState.Known -> {
                val currentTimestamp = current.currentDate().toLong()
                val timeSinceEndDate = currentTimestamp - state.endTimestamp

                // Integer division truncates, so 36 hours since the end counts as 1 day.
                return (timeSinceEndDate / TOTAL_MS_IN_A_DAY).toInt()
            }
            is DateIntervalState.Inferred -> null
            is DateIntervalState.Unknown -> null
        }
    }

    private fun driveExpirationCheck(allDrives: List<DriveMetadata>, days: Int) {
        val expiredDriveList = allDrives.filter {
            val daysSinceEnd = it.daysSinceDriveEnded()
            // Drives without a Known interval give null and never count as expired.
            daysSinceEnd != null && daysSinceEnd >= days
        }

        try {
            // In the expired branch, deletion runs before the low-space pass, so the free-space
            // reading already includes the space it freed.
            when {
                expiredDriveList.isNotEmpty() -> {
                    deleteDrives(expiredDriveList)
                    isHardDriveLow(minDiskSizeInBytes, expiredDriveList, allDrives)
                    oneDayExpirationCheck(allDrives, days)
                    threeDayExpirationCheck(allDrives, days)
                }
                allDrives.isNotEmpty() -> {
                    oneDayExpirationCheck(allDrives, days)
                    threeDayExpirationCheck(allDrives, days)
                    isHardDriveLow(minDiskSizeInBytes, expiredDriveList, allDrives)
                }
                else -> {
                }
            }
        } catch (e: NoSuchElementException) {
            // Logs the exhausted-list case from the low-space loop instead of letting it end the
            // coroutine.
            Timber.e(e)
        }
    }

    private fun lowOnDiskSpaceCheck(drivesToDelete: List<DriveMetadata>) {
        if (drivesToDelete.isNotEmpty()) {
          deleteDrives(drivesToDelete)
        }
    }

    private fun oneDayExpirationCheck(allDrives: List<DriveMetadata>, days: Int) {
        // Drives that expire within one day; the list is not used yet
        val oneDayExpirationList = allDrives.filter {
            // Null day counts never match; with days = 30 this keeps drives exactly 29 days past
            // their end.
            it.daysSinceDriveEnded() in (days - 1) until days
        }
    }

    private fun threeDayExpirationCheck(allDrives: List<DriveMetadata>, days: Int) {
        // Drives that expire within three days; the list is not used yet
        val threeDayExpirationList = allDrives.filter {
            // With days = 30 this covers 27 and 28 days.
            it.daysSinceDriveEnded() in (days - 3) until (days - 1)
        }
    }
}
