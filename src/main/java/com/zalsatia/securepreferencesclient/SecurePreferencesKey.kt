package com.zalsatia.securepreferencesclient

/**
 * Secure shared preference key.
 */
@JvmInline
value class SecurePreferencesKey(val key: String) {
    init {
        // An empty key fails here with IllegalArgumentException; a blank key such as " " still
        // passes.
        require(key.isNotEmpty())
    }
}
