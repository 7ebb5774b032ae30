package com.zalsatia.applicationclient.types

/**
 * The country code of the current network connection.
 */
@JvmInline
value class NetworkCountryIso(
    val value: String?,
) {
    /**
     * The wrapped value may be null, so an instance does not guarantee a country code.
     */
    companion object {
        /**
         * A mocked [NetworkCountryIso], defined as:
         * ```kotlin
         * NetworkCountryIso("NK")
         * ```
         */
        val Mock = NetworkCountryIso("NK")
    }
}
