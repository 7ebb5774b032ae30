package com.zalsatia.applicationclient.types

/**
 * The application unique identifier.
 */
@JvmInline
value class ApplicationId(
    val value: String,
) {
    /**
     * Equality compares the wrapped string, so ids with the same text are equal.
     */
    companion object {
        /**
         * A mocked [ApplicationId], defined as:
         * ```kotlin
         * ApplicationId("mock_app_id")
         * ```
         */
        val Mock = ApplicationId("mock_app_id")
    }
}
