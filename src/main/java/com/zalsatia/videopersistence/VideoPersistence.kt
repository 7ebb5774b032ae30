/*
 * Builds persistence for PersistableVideo values kept as raw bytes. Each factory pairs binary file
 * storage with the video formatting and differs only in the last folder of the storage path, so
 * interior and exterior videos for one drive land in sibling folders.
 */
package com.zalsatia.videopersistence

import com.zalsatia.datapersistenceclient.FileStoring
import com.zalsatia.datapersistenceclient.Formatting
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.binary
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.videopersistence.formatting.video
import com.zalsatia.videopersistence.model.PersistableVideo
import java.io.File

/**
 * Folder is rootFolder/<driveSurrogateId.value>/INTERIOR_VIDEO_FOLDER_NAME, so an id value "d1"
 * resolves to rootFolder/d1 plus that folder; each stored file keeps the name of the video's
 * source file.
 */
fun Persisting.Companion.interiorVideoPersistence(rootFolder: File, fileManagerClient: FileManagerClient) = Persisting<PersistableVideo, ByteArray>(
    FileStoring.binary(
        { driveSurrogateId -> rootFolder.resolve(driveSurrogateId.value).resolve(INTERIOR_VIDEO_FOLDER_NAME) },
        { persistableVideo -> persistableVideo.file.name },
        fileManagerClient
    ),
    Formatting.video()
)

/**
 * Same layout as the interior variant, ending in EXTERIOR_VIDEO_FOLDER_NAME instead.
 */
fun Persisting.Companion.exteriorVideoPersistence(rootFolder: File, fileManagerClient: FileManagerClient) = Persisting<PersistableVideo, ByteArray>(
    FileStoring.binary(
        { driveSurrogateId -> rootFolder.resolve(driveSurrogateId.value).resolve(EXTERIOR_VIDEO_FOLDER_NAME) },
        { persistableVideo -> persistableVideo.file.name },
        fileManagerClient
    ),
    Formatting.video()
)
