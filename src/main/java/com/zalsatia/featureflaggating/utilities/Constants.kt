/*
 * Groups four string keys as compile-time constants in a companion object, so callers read them
 * without an instance.
 */
package com.zalsatia.featureflaggating.utilities

class Constants {
    companion object {
        const val IS_AAOS = "is_aaos"
        const val APP_VERSION_NUMBER = "appVersionNumber"
        const val ORG_SLUGS = "orgSlugs"
        const val ORG_IDS = "orgIds"
    }
}
