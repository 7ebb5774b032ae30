/*
 * Builds a SubscriptionClient on the RevenueCat Purchases SDK, turning its callback APIs into
 * suspend functions that all go through Purchases.sharedInstance. The factory configures the SDK
 * first, because every helper here reads the shared instance. It then builds a shared flow of
 * premium state from the SDK's customer-info listener and starts a background login. Last, it
 * passes lambdas for purchase, status, restore, logout, re-login and purchase date to the
 * SubscriptionClient constructor. Login runs on the given scope and reports back only through its
 * completion callback.
 */
package com.zalsatia.subscriptionclient

import android.app.Activity
import android.app.Application
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.awaitLogIn
import com.revenuecat.purchases.awaitSyncAttributesAndOfferingsIfNeeded
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith
import com.zalsatia.subscriptionclient.enums.DriverPackages
import com.zalsatia.subscriptionclient.enums.Entitlements
import com.zalsatia.subscriptionclient.exceptions.CustomerInfoException
import com.zalsatia.subscriptionclient.exceptions.LogOutErrorException
import com.zalsatia.subscriptionclient.exceptions.OfferingsErrorException
import com.zalsatia.subscriptionclient.exceptions.PackageErrorException
import com.zalsatia.subscriptionclient.exceptions.PurchaseErrorException
import com.zalsatia.subscriptionclient.exceptions.RestoreErrorException
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import timber.log.Timber

/**
 * The default scope is a fresh IO scope made on each call, so a caller that never passes one
 * cannot cancel the login jobs launched from here.
 */
public fun SubscriptionClient.Companion.revenueCat(
    application: Application,
    revenueCatToken: String,
    userAttributes: suspend (shouldUseFreshData: Boolean) -> UserAttributes,
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
): SubscriptionClient {
    Purchases.logLevel = LogLevel.DEBUG
    // Must run before any Purchases.sharedInstance access below, including the listener
    // registration and the initial login.
    Purchases.configure(PurchasesConfiguration.Builder(application, revenueCatToken).build())

    // The listener is installed when the first collector arrives and removed after the last one
    // leaves, because of WhileSubscribed. With shareIn's default replay of zero, a late collector
    // sees only updates that arrive after it subscribes, not the current state.
    val premiumEntitlements: SharedFlow<Boolean> = callbackFlow<Boolean> {
        Purchases.sharedInstance.updatedCustomerInfoListener = object :
            UpdatedCustomerInfoListener {
            override fun onReceived(customerInfo: CustomerInfo) {
                // The callback is not suspending, so trySend is used and its result is ignored. A
                // value is dropped if the channel cannot take it.
                trySend(customerInfo.isEntitlementActive(Entitlements.DRIVER_PREMIUM))
            }
        }

        // This keeps the producer open until sharing stops, so the listener lives exactly as long
        // as there are collectors.
        awaitClose {
            Purchases.sharedInstance.removeUpdatedCustomerInfoListener()
        }
    }.shareIn(CoroutineScope(Dispatchers.Main), SharingStarted.WhileSubscribed())

    // The first login does not force fresh user data and uses the empty default completion.
    login(
        scope, userAttributes, false,
    )

    // The lambdas are positional, so their order must match the constructor. Only the re-login
    // lambda forces a user update, and it forwards the caller's completion as it.
    return SubscriptionClient(
        { activity, packages ->
            purchasePackage(
                activity, packages.getPackage()
            )
        },
        { isUserSubscribed() },
        premiumEntitlements,
        { restorePurchases() },
        { logOut() },
        { login(scope, userAttributes, true, it) },
        { entitlementId -> getEntitlementPurchaseDate(entitlementId) },
    )
}

private fun CustomerInfo.isEntitlementActive(entitlements: Entitlements): Boolean {
    // An entitlement missing from the map counts as inactive rather than failing.
    return this.entitlements[entitlements.identifier]?.isActive ?: false
}

private suspend fun logOut() {
    // The CustomerInfo returned by logout is discarded; only success or a LogOutErrorException
    // reaches the caller.
    return suspendCoroutine { continuation ->
        Purchases.sharedInstance.logOut(object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) {
                continuation.resume(Unit)
            }

            override fun onError(error: PurchasesError) {
                continuation.resumeWithException(LogOutErrorException(error.message))
            }
        })
    }
}

private suspend fun getOfferings(): Offerings {
    return suspendCoroutine { continuation ->
        Purchases.sharedInstance.getOfferingsWith(
            onSuccess = { continuation.resume(it) },
            onError = { continuation.resumeWithException(OfferingsErrorException(it.message)) }
        )
    }
}

private suspend fun DriverPackages.getPackage(): Package {
    // Offerings are fetched again on every purchase; nothing is cached here.
    val offerings = getOfferings()
    val packageToPurchase = when (this) {
        // If there is no current offering, or it lacks this period, the result is null and becomes
        // a PackageErrorException.
        DriverPackages.MONTHLY -> offerings.current?.monthly
        DriverPackages.SIX_MONTH -> offerings.current?.sixMonth
    }

    return packageToPurchase
        ?: throw PackageErrorException("No package returned to purchase")
}

/**
 * Returns whether DRIVER_PREMIUM is active afterwards. A user cancel also returns false instead of
 * throwing, so callers cannot tell a cancel from a purchase that granted no entitlement.
 */
private suspend fun purchasePackage(activity: Activity, purchasePackage: Package): Boolean {
    return suspendCoroutine { continuation ->
        val params = PurchaseParams.Builder(activity, purchasePackage).build()
        Purchases.sharedInstance.purchaseWith(params, onSuccess = { _, customerInfo ->
            continuation.resume(customerInfo.isEntitlementActive(Entitlements.DRIVER_PREMIUM))
        }, onError = { error, userCancelled ->
            if (userCancelled) {
                continuation.resume(false)
            } else {
                continuation.resumeWithException(PurchaseErrorException(error.message))
            }
        })
    }
}

private suspend fun isUserSubscribed(): Boolean {
    return suspendCoroutine { continuation ->
        Purchases.sharedInstance.getCustomerInfoWith(
            onSuccess = { continuation.resume(it.isEntitlementActive(Entitlements.DRIVER_PREMIUM)) },
            onError = { continuation.resumeWithException(CustomerInfoException(it.message)) }
        )
    }
}

private suspend fun restorePurchases(): Boolean {
    return suspendCoroutine { continuation ->
        Purchases.sharedInstance.restorePurchasesWith(
            onSuccess = { continuation.resume(it.isEntitlementActive(Entitlements.DRIVER_PREMIUM)) },
            onError = { continuation.resumeWithException(RestoreErrorException(it.message)) }
        )
    }
}

/**
 * Returns null when the customer has no entry for this entitlement. Otherwise it returns that
 * entry's original purchase date, whether or not the entitlement is active.
 */
private suspend fun getEntitlementPurchaseDate(
    entitlement: Entitlements,
): Date? {
    return suspendCoroutine { continuation ->
        Purchases.sharedInstance.getCustomerInfoWith(
            onSuccess = {
                continuation.resume(it.entitlements[entitlement.identifier]?.originalPurchaseDate)
            },
            onError = { continuation.resumeWithException(CustomerInfoException(it.message)) }
        )
    }
}

/**
 * Every path calls completion exactly once: for a null userId, after a failed login, or in the
 * finally after the sync.
 */
private fun login(
    scope: CoroutineScope,
    userAttributes: suspend (shouldUseFreshData: Boolean) -> UserAttributes,
    byForcingUserUpdate: Boolean,
    completion: () -> Unit = {},
) {
    scope.launch {
        val user = userAttributes(byForcingUserUpdate)
        val userId = user.userId
        if (userId == null) {
            completion()
            return@launch
        }

        // The login comes first so the email and attributes below attach to this user. A failed
        // login is only logged, like a failed sync, and the completion still runs.
        try {
            Purchases.sharedInstance.awaitLogIn(userId)
        } catch (e: Exception) {
            Timber.e(e)
            completion()
            return@launch
        }

        // Email and attributes are set locally here; the sync below is what sends them.
        Purchases.sharedInstance.setEmail(user.email)
        Purchases.sharedInstance.setAttributes(
            mapOf(
                "org_slugs" to user.orgSlugs.firstOrNull()
            )
        )

        try {
            // A sync failure is only logged, so callers of completion get no signal that
            // attributes or offerings are stale.
            Purchases.sharedInstance.awaitSyncAttributesAndOfferingsIfNeeded()
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            completion()
        }
    }
}
