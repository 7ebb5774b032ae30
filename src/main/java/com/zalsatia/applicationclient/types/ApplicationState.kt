package com.zalsatia.applicationclient.types

/**
 * The observer sets FOREGROUNDED on start and BACKGROUNDED on stop.
 */
enum class ApplicationState {
    BACKGROUNDED,
    FOREGROUNDED,
    ;

    companion object {
        /**
         * A mocked [ApplicationState], defined as:
         * ```kotlin
         * ApplicationState.FOREGROUNDED
         * ```
         */
        val Mock = FOREGROUNDED
    }
}
