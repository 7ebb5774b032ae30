package com.zalsatia.applicationclient.types

/**
 * The lifecycle of the application. This can be one of the following:
 * - STARTED
 * - RESUMED
 * - PAUSED
 * - STOPPED
 *
 */
enum class ApplicationLifecycleState {
    /**
     * Declaration order puts PAUSED before RESUMED, so ordinal order is not lifecycle order.
     */
    STARTED,
    PAUSED,
    RESUMED,
    STOPPED,
    ;

    companion object {
        /**
         * A mocked [ApplicationLifecycleState], defined as:
         * ```kotlin
         * ApplicationLifecycleState.STARTED
         * ```
         */
        val Mock = STARTED
    }
}
