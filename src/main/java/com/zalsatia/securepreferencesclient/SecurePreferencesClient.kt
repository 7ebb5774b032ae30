/*
 * Holds each preferences operation as a suspend function in a var, so a caller can swap any one
 * behaviour after construction.
 */
package com.zalsatia.securepreferencesclient

class SecurePreferencesClient(
    var upsert: suspend (key: SecurePreferencesKey, value: SecurePreferencesValue) -> Unit,
    var get: suspend (key: SecurePreferencesKey) -> SecurePreferencesValue?,
    var exists: suspend (key: SecurePreferencesKey) -> Boolean,
    var delete: suspend (key: SecurePreferencesKey) -> Unit,
    var deleteAll: suspend () -> Unit
) {
    /**
     * The empty companion lets extension factories such as happyPath, notFound and throwsErrors be
     * called on the class name.
     */
    companion object
}
