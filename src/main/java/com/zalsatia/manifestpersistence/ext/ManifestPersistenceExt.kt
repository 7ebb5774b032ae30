/*
 * Tracks a manifest's sync state for each DriveSurrogateId by file name. An unsynced manifest is
 * "manifest.json", and setManifestToSynced renames it to "manifest.synced.json". Every function
 * lists the key's files through filesFrom and matches exact names, giving null or false when
 * nothing matches.
 */
package com.zalsatia.manifestpersistence.ext

import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.filesFrom
import com.zalsatia.datapersistenceclient.load
import com.zalsatia.datapersistenceclient.valueOf
import com.zalsatia.manifestpersistence.model.PersistableManifest
import com.zalsatia.types.DriveSurrogateId
import java.io.File

suspend fun Persisting<PersistableManifest, String>.hasUnSyncedManifest(key: DriveSurrogateId) : Boolean {
    return filesFrom(key).any { it.name == "manifest.json"}
}

suspend fun Persisting<PersistableManifest, String>.getUnSyncedManifestFile(key: DriveSurrogateId) : File?{
    return filesFrom(key).firstOrNull { it.name == "manifest.json"}
}

suspend fun Persisting<PersistableManifest, String>.getSyncedManifestFile(key: DriveSurrogateId) : File?{
    return filesFrom(key).firstOrNull { it.name == "manifest.synced.json"}
}

/**
 * Returns null when there is no unsynced file, and otherwise passes on renameFile's result.
 */
suspend fun Persisting<PersistableManifest, String>.setManifestToSynced(key: DriveSurrogateId): Unit? {
    val file = filesFrom(key).firstOrNull { it.name == "manifest.json"} ?: return null
    return fileStoring.renameFile(file,"manifest.synced.json")
}

/**
 * Reads only the unsynced name, so it returns null once the manifest has been renamed to synced.
 */
suspend fun Persisting<PersistableManifest, String>.getFormattedManifest(key: DriveSurrogateId): String? {
    val file = filesFrom(key).firstOrNull { it.name == "manifest.json"} ?: return null
    return load(file)
}

suspend fun Persisting<PersistableManifest, String>.getPersistableManifest(key: DriveSurrogateId): PersistableManifest? {
    // Takes either name; if both exist, the first one in filesFrom order is used.
    val file = filesFrom(key).firstOrNull { it.name == "manifest.json" || it.name == "manifest.synced.json"} ?: return null
    return valueOf(file)
}

/**
 * Makes the same check as hasUnSyncedManifest, so a synced-only manifest gives false.
 */
suspend fun Persisting<PersistableManifest, String>.exist(key: DriveSurrogateId): Boolean {
    return filesFrom(key).any { it.name == "manifest.json"}
}

suspend fun Persisting<PersistableManifest, String>.isSynced(key: DriveSurrogateId): Boolean {
    return filesFrom(key).any { it.name == "manifest.synced.json"}
}
