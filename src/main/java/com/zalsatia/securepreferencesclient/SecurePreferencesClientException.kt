package com.zalsatia.securepreferencesclient

/**
 * Exception raised by the secure preferences client.
 */
class SecurePreferencesClientException(message: String) : Exception(message)
