/*
 * Builds Persisting instances that store video-sample images either as single AVIF files or as zip
 * archives built from a list of files, all under rootFolder/<id.value>/<side folder>. Each factory
 * pairs a FileStoring, which decides the folder from the drive id and the file name from the data,
 * with the matching Formatting. Interior and exterior variants differ only in their folder name
 * and suffix. The zip variants resolve to the same side folder as the AVIF variants, so archives
 * and single images share one directory per drive.
 */
package com.zalsatia.videosamplepersistence

import com.zalsatia.datapersistenceclient.FileStoring
import com.zalsatia.datapersistenceclient.Formatting
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.avif
import com.zalsatia.datapersistenceclient.model.YuvImage
import com.zalsatia.datapersistenceclient.zipped
import com.zalsatia.filecompressionclient.FileCompressionClient
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.types.DriveSurrogateId
import java.io.File

/**
 * Resolves rootFolder/<id.value>/interior_images anew on each call, so each drive id gets its own
 * subtree.
 */
private fun interiorFactFolder(
    id: DriveSurrogateId,
    rootFolder: File
) = rootFolder.resolve(id.value).resolve(INTERIOR_VIDEO_SAMPLE_FOLDER_NAME)

/**
 * Names each image by its timestamp and the interior suffix: timestamp 1234567890123 gives
 * 1234567890123_interior.avif, so two images with equal timestamps map to the same file name.
 */
public fun Persisting.Companion.interiorVideoSamplePersistence(
    rootFolder: File,
    fileManagerClient: FileManagerClient,
): Persisting<YuvImage, YuvImage> {
    return Persisting(
        fileStoring = FileStoring.avif(
            folder = { id -> interiorFactFolder(id, rootFolder) },
            fileName = { data -> "${data.timestamp}_${INTERIOR_SUFFIX}.$FILE_EXTENSION" },
            fileManagerClient = fileManagerClient
        ),
        formatting = Formatting.avif()
    )
}

private fun exteriorFactFolder(
    id: DriveSurrogateId,
    rootFolder: File
) = rootFolder.resolve(id.value).resolve(EXTERIOR_VIDEO_SAMPLE_FOLDER_NAME)

/**
 * Same as the interior factory but under exterior_images with the exterior suffix, e.g.
 * 1234567890123_exterior.avif.
 */
public fun Persisting.Companion.exteriorVideoSamplePersistence(
    rootFolder: File,
    fileManagerClient: FileManagerClient,
): Persisting<YuvImage, YuvImage> {
    return Persisting(
        fileStoring = FileStoring.avif(
            folder = { id -> exteriorFactFolder(id, rootFolder) },
            fileName = { data -> "${data.timestamp}_${EXTERIOR_SUFFIX}.$FILE_EXTENSION" },
            fileManagerClient = fileManagerClient
        ),
        formatting = Formatting.avif()
    )
}

/**
 * Resolves to the same folder as interiorFactFolder.
 */
private fun interiorZipFactFolder(
    id: DriveSurrogateId,
    rootFolder: File
) = rootFolder.resolve(id.value).resolve(INTERIOR_VIDEO_SAMPLE_FOLDER_NAME)

public fun Persisting.Companion.interiorVideoSampleZipPersistence(
    rootFolder: File,
    fileManagerClient: FileManagerClient,
    fileCompressionClient: FileCompressionClient
): Persisting<List<File>, File> {
    return Persisting(
        fileStoring = FileStoring.zipped(
            folder = { id -> interiorZipFactFolder(id, rootFolder) },
            fileName = { data ->
                require(data.isNotEmpty())
                val firstFileName = data.first().nameWithoutExtension.take(13)
                val lastFileName = data.last().nameWithoutExtension.take(13)
                "${firstFileName}-${lastFileName}.$FILE_EXTENSION_ZIP"
            },
            fileManagerClient = fileManagerClient,
            fileCompressionClient = fileCompressionClient,
        ),
        formatting = Formatting.zipped()
    )
}

private fun exteriorZipFactFolder(
    id: DriveSurrogateId,
    rootFolder: File
) = rootFolder.resolve(id.value).resolve(EXTERIOR_VIDEO_SAMPLE_FOLDER_NAME)

/**
 * Same archive naming rule and empty-list check as the interior zip factory; only the folder
 * differs.
 */
public fun Persisting.Companion.exteriorVideoSampleZipPersistence(
    rootFolder: File,
    fileManagerClient: FileManagerClient,
    fileCompressionClient: FileCompressionClient
): Persisting<List<File>, File> {
    return Persisting(
        fileStoring = FileStoring.zipped(
            folder = { id -> exteriorZipFactFolder(id, rootFolder) },
            fileName = { data ->
                require(data.isNotEmpty())
                val firstFileName = data.first().nameWithoutExtension.take(13)
                val lastFileName = data.last().nameWithoutExtension.take(13)
                "${firstFileName}-${lastFileName}.$FILE_EXTENSION_ZIP"
            },
            fileManagerClient = fileManagerClient,
            fileCompressionClient = fileCompressionClient,
        ),
        formatting = Formatting.zipped()
    )
}
