/*
 * Holds the tag used to add and find the paywall fragment.
 */
package com.zalsatia.driverpremiumfeature.utilities

class Constants {
    companion object {
        const val PAYWALL_TAG = "PAYWALL_FRAGMENT"
    }
}
