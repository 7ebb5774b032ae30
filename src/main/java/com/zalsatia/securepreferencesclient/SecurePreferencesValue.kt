package com.zalsatia.securepreferencesclient

/**
 * Secure shared preference value.
 */
@JvmInline
value class SecurePreferencesValue(val value: String)
