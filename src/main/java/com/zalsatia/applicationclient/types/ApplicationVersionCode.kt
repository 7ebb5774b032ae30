package com.zalsatia.applicationclient.types

/**
 * The application version code. This is a wrapper string type.
 */
@JvmInline
value class ApplicationVersionCode(val value: String) {
    /**
     * Kept as a string, so comparison is lexical: "9" sorts after "10".
     */
    companion object {
        /**
         * A mocked [ApplicationVersionCode], defined as:
         * ```kotlin
         * ApplicationVersionCode("mock_app_version_code")
         * ```
         */
        val Mock = ApplicationVersionCode("mock_app_version_code")
    }
}
