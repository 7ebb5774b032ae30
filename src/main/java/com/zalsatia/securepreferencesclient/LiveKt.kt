/*
 * Builds a live SecurePreferencesClient that keeps string values in encrypted shared preferences
 * and, when Block Store reports end-to-end encryption as available, also mirrors them into Block
 * Store with cloud backup. Each operation first resolves that availability through
 * isEndToEndEncryptionAvailable, whose answer is cached in a variable captured by every lambda, so
 * Block Store is asked only until an answer is stored. Reads prefer the Block Store copy and fall
 * back to the local one. Writes and deletes always touch local storage, and Block Store failures
 * are swallowed. Task.await turns Play services Tasks into suspending calls.
 */
package com.zalsatia.securepreferencesclient

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.BlockstoreClient
import com.google.android.gms.auth.blockstore.DeleteBytesRequest
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.auth.blockstore.StoreBytesData
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun SecurePreferencesClient.Companion.live(context: Context): SecurePreferencesClient {
    // The AES256_GCM master key wraps the keys that encrypt the preferences file below.
    val masterKey =
        MasterKey
            .Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

    // Key names use deterministic AES256_SIV, so the same name always maps to the same stored
    // entry, while values use AES256_GCM.
    val sharedPreferences =
        EncryptedSharedPreferences.create(
            context,
            "com.drivertechnologies.secret_shared_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )

    val blockstoreClient = Blockstore.getClient(context)
    // Null means availability has not been resolved yet; onSet in each operation writes the first
    // answer here.
    var isEndToEndEncryptionAvailable: Boolean? = null

    return SecurePreferencesClient(
        upsert = { key, value ->
            val keyStr = key.key
            val valueStr = value.value
            if (!isEndToEndEncryptionAvailable(
                    isEndToEndEncryptionAvailable,
                    onSet = { isEndToEndEncryptionAvailable = it },
                    blockstoreClient = blockstoreClient,
                )
            ) {
                // Without end-to-end encryption only the local copy is written; apply() persists
                // asynchronously.
                sharedPreferences.edit().putString(keyStr, valueStr).apply()
                return@SecurePreferencesClient
            }

            val storeBytesDataRequest =
                StoreBytesData
                    .Builder()
                    .setBytes(valueStr.toByteArray())
                    .setKey(keyStr)
                    .setShouldBackupToCloud(true)
                    .build()

            withContext(Dispatchers.IO) {
                // The local write comes before the Block Store call, so the value is kept even if
                // storeBytes fails; runCatching discards that failure and upsert still returns
                // normally.
                sharedPreferences.edit().putString(keyStr, valueStr).apply()
                runCatching {
                    blockstoreClient.storeBytes(storeBytesDataRequest).await()
                }
            }
        },
        get = { key ->
            val keyStr = key.key
            if (!isEndToEndEncryptionAvailable(
                    isEndToEndEncryptionAvailable,
                    onSet = { isEndToEndEncryptionAvailable = it },
                    blockstoreClient = blockstoreClient,
                )
            ) {
                // If E2EE is not available, return the local value
                return@SecurePreferencesClient sharedPreferences
                    .getString(keyStr, null)
                    ?.let { SecurePreferencesValue(value = it) }
            }

            val retrieveBytesRequest =
                RetrieveBytesRequest
                    .Builder()
                    .setKeys(listOf(keyStr))
                    .build()

            withContext(Dispatchers.IO) {
                // This fails both when the call fails and when the key is absent, because of the
                // thrown exception. For example, a key stored only locally yields a map without
                // it, the throw makes getOrNull return null, and the local string is used.
                val remoteValue =
                    runCatching {
                        val resultValue =
                            blockstoreClient.retrieveBytes(retrieveBytesRequest).await().blockstoreDataMap[keyStr]

                        // Bytes are decoded with the platform default charset, matching the
                        // toByteArray call in upsert.
                        resultValue?.bytes?.run { String(this) } ?: throw Exception("Could not find key: $keyStr")
                    }

                // If the remote value cannot be read, return the local value
                (
                    remoteValue.getOrNull() ?: sharedPreferences
                        .getString(keyStr, null)
                )?.let { SecurePreferencesValue(value = it) }
            }
        },
        exists = { key ->
            val keyStr = key.key
            if (!isEndToEndEncryptionAvailable(
                    isEndToEndEncryptionAvailable,
                    onSet = { isEndToEndEncryptionAvailable = it },
                    blockstoreClient = blockstoreClient,
                )
            ) {
                // When end-to-end encryption is unavailable, existence is decided by the local
                // preferences alone.
                return@SecurePreferencesClient sharedPreferences.getString(keyStr, null) != null
            }

            val retrieveBytesRequest =
                RetrieveBytesRequest
                    .Builder()
                    .setKeys(listOf(keyStr))
                    .build()

            withContext(Dispatchers.IO) {
                runCatching {
                    val result = blockstoreClient.retrieveBytes(retrieveBytesRequest).await()
                    // The key counts as present if either copy holds it. If the Block Store call
                    // throws, getOrNull yields null and only the local check decides.
                    result.blockstoreDataMap[keyStr]?.bytes != null || sharedPreferences.getString(keyStr, null) != null
                }.getOrNull() ?: (sharedPreferences.getString(keyStr, null) != null)
            }
        },
        delete = { key ->
            val keyStr = key.key
            sharedPreferences.edit().remove(keyStr).apply()

            if (
                isEndToEndEncryptionAvailable(
                    isEndToEndEncryptionAvailable,
                    onSet = { isEndToEndEncryptionAvailable = it },
                    blockstoreClient = blockstoreClient,
                )
            ) {
                // The remote delete runs only when end-to-end encryption is available, and its
                // failures are ignored, so the local removal stands either way.
                val deleteBytesRequest =
                    DeleteBytesRequest
                        .Builder()
                        .setKeys(listOf(keyStr))
                        .build()

                withContext(Dispatchers.IO) {
                    runCatching {
                        blockstoreClient.deleteBytes(deleteBytesRequest).await()
                    }
                }
            }
        },
        deleteAll = {
            sharedPreferences.edit().clear().apply()

            if (
                isEndToEndEncryptionAvailable(
                    isEndToEndEncryptionAvailable,
                    onSet = { isEndToEndEncryptionAvailable = it },
                    blockstoreClient = blockstoreClient,
                )
            ) {
                // setDeleteAll clears all Block Store bytes instead of naming keys, mirroring the
                // clear() of local preferences.
                val deleteAllBytesRequest =
                    DeleteBytesRequest
                        .Builder()
                        .setDeleteAll(true)
                        .build()

                withContext(Dispatchers.IO) {
                    runCatching {
                        blockstoreClient.deleteBytes(deleteAllBytesRequest).await()
                    }
                }
            }
        },
    )
}

// Returns the cached availability, or asks Block Store once and caches the answer (false on failure).
private suspend fun isEndToEndEncryptionAvailable(
    isEndToEndEncryptionAvailable: Boolean?,
    onSet: (Boolean) -> Unit,
    blockstoreClient: BlockstoreClient,
): Boolean {
    // A cached answer is returned without any Block Store call.
    isEndToEndEncryptionAvailable?.let { return it }

    // Any failure maps to false, and also() caches that false through onSet, so one failed check
    // keeps this client local-only from then on.
    return withContext(Dispatchers.IO) {
        runCatching {
            blockstoreClient
                .isEndToEndEncryptionAvailable()
                .await()
        }.getOrNull() ?: false
    }.also(onSet)
}

/**
 * Suspends until the Task completes. Because suspendCoroutine is used, cancelling the caller does
 * not end the wait.
 */
private suspend fun <T> Task<T>.await(): T =
    suspendCoroutine { continuation ->
        addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // A successful task resumes with its result.
                continuation.resume(task.result)
            } else {
                // The fallback exception makes the continuation resume even when a failed task
                // carries no exception.
                continuation.resumeWithException(
                    task.exception ?: RuntimeException("Unknown task exception"),
                )
            }
        }
    }
