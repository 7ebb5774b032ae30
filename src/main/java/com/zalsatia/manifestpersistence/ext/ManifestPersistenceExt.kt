package com.zalsatia.manifestpersistence.ext

import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.filesFrom
import com.zalsatia.datapersistenceclient.load
import com.zalsatia.datapersistenceclient.valueOf
import com.zalsatia.manifestpersistence.model.PersistableManifest
import java.io.File

suspend fun Persisting<PersistableManifest, String>.hasUnSyncedManifest(driveSurrogateId: String) : Boolean {
    return filesFrom(driveSurrogateId).any { it.name == "manifest.json"}
}

suspend fun Persisting<PersistableManifest, String>.getUnSyncedManifestFile(driveSurrogateId: String) : File?{
    return filesFrom(driveSurrogateId).firstOrNull { it.name == "manifest.json"}
}

suspend fun Persisting<PersistableManifest, String>.getSyncedManifestFile(driveSurrogateId: String) : File?{
    return filesFrom(driveSurrogateId).firstOrNull { it.name == "manifest.synced.json"}
}

/**
 * Null means no unsynced manifest was found. Syncing is a rename to "manifest.synced.json", so
 * afterwards hasUnSyncedManifest and getFormattedManifest no longer find it.
 */
suspend fun Persisting<PersistableManifest, String>.setManifestToSynced(driveSurrogateId: String): Unit? {
    val file = filesFrom(driveSurrogateId).firstOrNull { it.name == "manifest.json"} ?: return null
    return fileStoring.renameFile(file,"manifest.synced.json")
}

suspend fun Persisting<PersistableManifest, String>.getFormattedManifest(driveSurrogateId: String): String? {
    // Returns null when only a synced manifest exists.
    val file = filesFrom(driveSurrogateId).firstOrNull { it.name == "manifest.json"} ?: return null
    return load(file)
}

suspend fun Persisting<PersistableManifest, String>.getPersistableManifest(driveSurrogateId: String): PersistableManifest? {
    // Accepts either the unsynced or the synced name. If both exist, whichever filesFrom lists
    // first is read.
    val file = filesFrom(driveSurrogateId).firstOrNull { it.name == "manifest.json" || it.name == "manifest.synced.json"} ?: return null
    return valueOf(file)
}

/**
 * Only the unsynced name counts, so this is false once the manifest is marked synced.
 */
suspend fun Persisting<PersistableManifest, String>.exist(driveSurrogateId: String): Boolean {
    return filesFrom(driveSurrogateId).any { it.name == "manifest.json"}
}

suspend fun Persisting<PersistableManifest, String>.isSynced(driveSurrogateId: String): Boolean {
    return filesFrom(driveSurrogateId).any { it.name == "manifest.synced.json"}
}
