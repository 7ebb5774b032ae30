package com.zalsatia.applicationclient.types

/**
 * The application version name. This is a wrapper string type.
 */
@JvmInline
value class ApplicationVersionName(val value: String) {
    /**
     * Mock is free text with no dotted numeric format, so nothing should parse it.
     */
    companion object {
        /**
         * A mocked [ApplicationVersionName], defined as:
         * ```kotlin
         * ApplicationVersionName("mock_app_version_name")
         * ```
         */
        val Mock = ApplicationVersionName("mock_app_version_name")
    }
}
