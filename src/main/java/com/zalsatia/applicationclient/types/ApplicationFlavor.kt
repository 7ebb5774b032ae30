package com.zalsatia.applicationclient.types

/**
 * The application flavor. This defines the flavor of the app, and can be one of the following:
 *  - development
 *  - automotive development
 *  - production
 *  - automotive production
 *  - automotive harman production
 */
enum class ApplicationFlavor {
    DEVELOPMENT, AUTOMOTIVE_DEVELOPMENT, PRODUCTION, AUTOMOTIVE_PRODUCTION, AUTOMOTIVE_HARMAN_PRODUCTION;

    /**
     * AUTOMOTIVE_HARMAN_PRODUCTION counts as automotive but not development.
     */
    fun isAutomotive(): Boolean = this == AUTOMOTIVE_PRODUCTION || this == AUTOMOTIVE_DEVELOPMENT || this == AUTOMOTIVE_HARMAN_PRODUCTION
    fun isDevelopment(): Boolean = this == DEVELOPMENT || this == AUTOMOTIVE_DEVELOPMENT
    fun isHarman(): Boolean = this == AUTOMOTIVE_HARMAN_PRODUCTION

    companion object {
        /**
         * Case-sensitive substring match that never returns a development flavor. Flavor
         * "automotiveProd" with build type "harmanRelease" gives AUTOMOTIVE_HARMAN_PRODUCTION.
         */
        fun fromFlavor(flavor: String, buildType: ApplicationBuildType): ApplicationFlavor = when {
            // Must stay first, since the next branch also matches every automotive flavor.
            buildType.value.contains("harman") && flavor.contains("automotive") -> AUTOMOTIVE_HARMAN_PRODUCTION
            flavor.contains("automotive") -> AUTOMOTIVE_PRODUCTION
            else -> PRODUCTION
        }

        /**
         * A mocked [ApplicationFlavor], defined as:
         * ```kotlin
         * ApplicationFlavor.DEVELOPMENT
         * ```
         */
        val Mock = DEVELOPMENT
    }
}
