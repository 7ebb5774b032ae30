/*
 * Builds a FileStoring that writes YuvImage bitmaps as AVIF files and hands listing, deletion and
 * renaming to a FileManagerClient. Saving rotates the bitmap by its rotation angle, encodes it
 * with HeifCoder, writes the bytes, then recycles the source bitmap. Loading throws an Error.
 */
package com.zalsatia.datapersistenceclient

import android.graphics.Bitmap
import android.graphics.Matrix
import com.radzivon.bartoshyk.avif.coder.HeifCoder
import com.zalsatia.datapersistenceclient.model.YuvImage
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.types.DriveSurrogateId
import java.io.File
import java.io.FileOutputStream
import timber.log.Timber

/**
 * compressionQuality defaults to 30 and passes unchanged to encodeAvif.
 */
internal fun <Value> FileStoring.Companion.avif(
    folder: (driveSurrogateId: DriveSurrogateId) -> File,
    fileName: (value: Value) -> String,
    fileManagerClient: FileManagerClient,
    compressionQuality: Int = 30
): FileStoring<Value, YuvImage> {
    return FileStoring(
        folder,
        fileName = fileName,
        save = { image, file ->
            file.parentFile?.mkdir()

            try {
                val coder = HeifCoder()
                // The rotation is baked into the encoded pixels, so the saved file carries no
                // separate angle.
                val heifInput = image.image.rotate(image.rotationAngle.toFloat())
                val imageBytes = coder.encodeAvif(
                    heifInput,
                    compressionQuality
                )

                // Write the imageBytes to the file path
                FileOutputStream(file).use { fos ->
                    try {
                        fos.write(imageBytes)
                    } catch (e: Exception) {
                        Timber.e(e)
                        throw e
                    }
                }
                // The source bitmap is recycled only after a successful write, so callers must not
                // use it after saving.
                image.image.recycle()
            } catch (e: Exception) {
                // Errors are logged and rethrown; any partial file is removed first.
                Timber.e(e)
                // Removing the partial file before rethrowing keeps exists from reporting a failed
                // save as stored.
                file.delete()
                throw e
            }
            file
        },
        load = { throw Error("load is not supported") },
        filesFrom = { folder -> fileManagerClient.getFilesFrom(folder) },
        deleteFilesFrom = { folder ->
            val files = fileManagerClient.getFilesFrom(folder)
            fileManagerClient.delete(files)
        },
        exists = {
            return@FileStoring it.exists()
        },
        renameFile = { file, newName ->
            fileManagerClient.renameFile(file, newName)
        }
    )
}

private fun Bitmap.rotate(degrees: Float): Bitmap {
    val matrix = Matrix().apply { postRotate(degrees) }
    // Uses filtered sampling over the full bitmap; at 90 or 270 degrees the width and height swap.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
