/*
 * Plan choices passed to SubscriptionClient.purchasePackage together with an Activity.
 */
package com.zalsatia.subscriptionclient.enums

enum class DriverPackages {
    MONTHLY, SIX_MONTH
}
