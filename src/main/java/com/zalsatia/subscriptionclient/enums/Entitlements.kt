/*
 * Pairs each entitlement with the string identifier it carries, and is the argument type for
 * entitlementOriginalPurchaseDate.
 */
package com.zalsatia.subscriptionclient.enums

enum class Entitlements(val identifier: String) {
    DRIVER_PREMIUM("driver_premium")
}
