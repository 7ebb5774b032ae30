package com.zalsatia.securepreferencesclient

/**
 * Convenience [SecurePreferencesClient] initializer that returns
 * a [SecurePreferencesClient] instance that has a successful implementation for every operation.
 * */
fun SecurePreferencesClient.Companion.happyPath() : SecurePreferencesClient {
    // get ignores the key and always returns "value"; exists stays true for every key, even after
    // delete or deleteAll.
    return SecurePreferencesClient(
        upsert = { _, _ -> },
        get = { SecurePreferencesValue("value") },
        exists = { true },
        delete = { _ -> },
        deleteAll = {}
    )
}

/**
 * Convenience [SecurePreferencesClient] initializer that returns
 * a [SecurePreferencesClient] instance that has implementations that "complete"
 * but do not do anything.
 * */
fun SecurePreferencesClient.Companion.notFound() : SecurePreferencesClient {
    // Nothing is stored: get stays null and exists false even after upsert.
    return SecurePreferencesClient(
        upsert = { _, _ -> },
        get = { null },
        exists = { false },
        delete = { _ -> },
        deleteAll = {}
    )
}

/**
 * Convenience [SecurePreferencesClient] initializer that returns
 * a [SecurePreferencesClient] instance whose every operation throws
 * a [SecurePreferencesClientException].
 * */
fun SecurePreferencesClient.Companion.throwsErrors() : SecurePreferencesClient {
    // Each message names its operation, so a test can tell which call threw.
    return SecurePreferencesClient(
        upsert = { _, _ -> throw SecurePreferencesClientException("upsert exception") },
        get = { throw SecurePreferencesClientException("get exception") },
        exists = { throw SecurePreferencesClientException("exists exception") },
        delete = { throw SecurePreferencesClientException("delete exception") },
        deleteAll = { throw SecurePreferencesClientException("delete all exception") }
    )
}
