/*
 * Holds subscription operations as function values supplied by the caller. The class adds no logic
 * of its own, so each call runs the lambda given at construction.
 */
package com.zalsatia.subscriptionclient

import android.app.Activity
import com.zalsatia.subscriptionclient.enums.DriverPackages
import com.zalsatia.subscriptionclient.enums.Entitlements
import java.util.Date
import kotlinx.coroutines.flow.Flow

class SubscriptionClient(
    val purchasePackage: suspend (
        activity: Activity,
        driverPackage: DriverPackages
    ) -> Boolean,
    val isUserSubscribed: suspend () -> Boolean,
    val isUserSubscribedFlow: Flow<Boolean>,
    val restorePurchases: suspend () -> Boolean,
    val logOut: suspend () -> Unit,
    val login: ((() -> Unit) -> Unit),
    val entitlementOriginalPurchaseDate: suspend (Entitlements) -> Date?
) {
    /**
     * The empty companion lets extensions be declared and called as SubscriptionClient.name().
     */
    companion object
}
