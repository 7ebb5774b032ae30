package com.zalsatia.applicationclient.types

/**
 * The version of the operating system. This is a wrapper string type.
 */
@JvmInline
value class OperatingSystemVersion(val value: String) {
    /**
     * Held as a string, so nothing here checks the version format.
     */
    companion object {
        /**
         * A mocked [OperatingSystemVersion], defined as:
         * ```kotlin
         * OperatingSystemVersion("mock_os_version")
         * ```
         */
        val Mock = OperatingSystemVersion("mock_os_version")
    }
}
