/*
 * Holds shared compile-time constants in a companion object, so they are read without creating an
 * instance.
 */
package com.zalsatia.subscriptionclient.utilities

class Constants {
    companion object {
        /**
         * The multiplication is done in Long: 24*60*60*1000 = 86,400,000 milliseconds in one day.
         */
        const val TWENTY_FOUR_HOURS_IN_MILLIS = 24L*60L*60L*1000L
        const val ORG_SLUGS_ATTRIBUTE_KEY = "org_slugs"
    }
}
