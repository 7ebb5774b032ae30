package com.zalsatia.applicationclient.types

/**
 * The SDK version. This is a wrapper integer type.
 */
@JvmInline
value class SdkVersion(val value: Int) {
    /**
     * Any Int is accepted, including zero or negative, with no range check.
     */
    companion object {
        /**
         * A mocked [SdkVersion], defined as:
         * ```kotlin
         * SdkVersion(33)
         * ```
         */
        val Mock = SdkVersion(33)
    }
}
