package com.zalsatia.applicationclient.types

/**
 * The application build type. This is a wrapper string type.
 */
@JvmInline
value class ApplicationBuildType(val value: String) {
    /**
     * Mock holds the type name, which has no "harman", so fromFlavor never picks the harman flavor
     * from it.
     */
    companion object {
        /**
         * A mocked [ApplicationBuildType], defined as:
         * ```kotlin
         * ApplicationBuildType("ApplicationBuildType")
         * ```
         */
        val Mock = ApplicationBuildType("ApplicationBuildType")
    }
}
