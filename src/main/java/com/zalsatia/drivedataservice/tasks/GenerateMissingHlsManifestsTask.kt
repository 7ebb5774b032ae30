/*
 * Finds drive folders directly under the policy's root folder whose exterior or interior video
 * files have no HLS playlist, and writes one for each. executeTask checks the recording flag
 * first, then runs the exterior pass and then the interior pass. Each pass lists candidate drives
 * from the file manager and persistence, then hands that drive's files to generateManifest. A
 * failure for one drive is published as a TaskError and the loop moves on to the next drive, so
 * the task result stays success even when writes fail.
 */
package com.zalsatia.drivedataservice.tasks

import com.zalsatia.backgroundtaskclient.extensions.success
import com.zalsatia.backgroundtaskclient.tasks.data.TaskData
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.filesFrom
import com.zalsatia.drivedatapolicy.DriveDataServicePolicy
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.events.TaskError
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.types.DriveSurrogateId
import com.zalsatia.videopersistence.model.PersistableVideo
import java.io.File
import java.io.FileWriter

class GenerateMissingHlsManifestsTask(
    private val fileManagerClient: FileManagerClient,
    private val driveDataServicePolicy: DriveDataServicePolicy,
    private val exteriorVideoPersistence: Persisting<PersistableVideo, ByteArray>,
    private val interiorVideoPersistence: Persisting<PersistableVideo, ByteArray>,
    override val eventPublisher: EventPublisher,
    private val isRecordingDrive: suspend () -> Boolean,
) : BaseBackgroundTask(eventPublisher) {
    /**
     * The same name is written and also looked for when choosing drives, so changing it makes
     * drives that already have the old playlist look unfinished.
     */
    val kManifestFileName = "index.m3u8"

    override suspend fun executeTask(inputData: TaskData): Result<TaskData> = runCatching {
        // While a drive is being recorded, the task returns success without scanning or writing
        // anything.
        if (isRecordingDrive()) {
            return@runCatching success()
        }

        try {
            // The outer catch handles errors from listing drives, such as the root folder lookup.
            // It skips the remaining passes but still ends in success.
            getDrivesWithoutExteriorVideoManifest().forEach { driveId ->
                try {
                    val files = exteriorVideoPersistence.filesFrom(driveId)
                    generateManifest(files)
                } catch (ex: Exception) {
                    eventPublisher.publish(TaskError(ex.message.orEmpty()))
                }
            }

            getDrivesWithoutInteriorVideoManifest().forEach { driveId ->
                try {
                    val files = interiorVideoPersistence.filesFrom(driveId)
                    generateManifest(files)
                } catch (ex: Exception) {
                    eventPublisher.publish(TaskError(ex.message.orEmpty()))
                }
            }
        } catch (ex: Exception) {
            eventPublisher.publish(TaskError(ex.message.orEmpty()))
        }

        success()
    }

    private suspend fun getDrivesWithoutExteriorVideoManifest(): List<DriveSurrogateId> {
        val root = driveDataServicePolicy.rootFolder()
        val folders =
            fileManagerClient.getFoldersFrom(root).filter { it.parentFile == root }
        // Only immediate children of root are kept, and each folder's name is used as the drive
        // id.
        val driveIds = folders.map { DriveSurrogateId(it.name) }
        return driveIds.mapNotNull { driveId ->
            val files = exteriorVideoPersistence.filesFrom(driveId)
            // A drive qualifies only if it has files and none of them is named as the playlist:
            // [init.mp4, segment_0.m4s] qualifies, while [index.m3u8, segment_0.m4s] and an empty
            // list do not.
            if (files.isNotEmpty() && !files.map { it.name }.contains(kManifestFileName)) {
                driveId
            } else {
                null
            }
        }
    }

    private suspend fun getDrivesWithoutInteriorVideoManifest(): List<DriveSurrogateId> {
        val root = driveDataServicePolicy.rootFolder()
        val folders =
            fileManagerClient.getFoldersFrom(root).filter { it.parentFile == root }
        val driveIds = folders.map { DriveSurrogateId(it.name) }
        return driveIds.mapNotNull { driveId ->
            val files = interiorVideoPersistence.filesFrom(driveId)
            if (files.isNotEmpty() && !files.map { it.name }.contains(kManifestFileName)) {
                driveId
            } else {
                null
            }
        }
    }

    // Writes an HLS playlist listing the segment files into their folder.
    private fun generateManifest(files: List<File>) {
        // The playlist goes in the first file's folder, so all files are expected to share one
        // folder; an empty list writes nothing.
        val parent = files.firstOrNull()?.parentFile ?: return
        val manifestFile = File(parent, kManifestFileName)

        // A write that fails closes the file and removes it, so no partial playlist is left.
        try {
            // FileWriter without append replaces any existing content of the file.
            FileWriter(manifestFile).use { writer ->
                writer.write(
                    """
                    #EXTM3U
                    #EXT-X-VERSION:7
                    #EXT-X-TARGETDURATION:6
                    #EXT-X-MAP:URI="init.mp4"
                    #EXT-X-MEDIA-SEQUENCE:0
                    """.trimIndent()
                        .plus("\n"),
                )

                // Only names containing "segment" are listed, in the order filesFrom returned
                // them, each claimed as exactly 6 seconds to match TARGETDURATION; init.mp4 is
                // referenced through EXT-X-MAP instead.
                files.filter { it.name.contains("segment") }.forEach {
                    writer.write(
                        """
                        #EXTINF:6.000,
                        ${it.name}
                        """.trimIndent()
                            .plus("\n"),
                    )
                }

                // EXT-X-ENDLIST marks the playlist as complete rather than live; the leading
                // newline leaves a blank line after the last segment.
                writer.write("\n#EXT-X-ENDLIST")
            }
        } catch (ex: Exception) {
            manifestFile.delete()
            // Rethrown so the caller's per-drive catch publishes a TaskError.
            throw ex
        }
    }
}
