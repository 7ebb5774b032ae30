/*
 * Builds a client in which every operation fails with an IOException, for exercising error
 * handling.
 */
package com.zalsatia.filemanagerclient

import java.io.File
import java.io.IOException

/**
 * The lambdas are passed by position, so their order must match the constructor's parameters. Each
 * message names the member that was called. getCreationDate is not a suspend function but still
 * throws instead of returning null.
 */
fun FileManagerClient.Companion.throwing() = FileManagerClient(
    { throw IOException("thrown from FileManagerClient readTextFrom call") },
    { throw IOException("thrown from FileManagerClient readBytesFrom call") },
    { _, _ -> throw IOException("thrown from FileManagerClient writeTextToFile call") },
    { _, _ -> throw IOException("thrown from FileManagerClient writeBytesToFile call") },
    { _, _ -> throw IOException("thrown from FileManagerClient appendTextToFile call") },
    { throw IOException("thrown from FileManagerClient getFoldersFrom call") },
    { throw IOException("thrown from FileManagerClient getFilesFrom call") },
    { _, _ -> throw IOException("thrown from FileManagerClient renameFile call") },
    { throw IOException("thrown from FileManagerClient delete call") },
    { throw IOException("thrown from FileManagerClient getCreationDate call") },
)
