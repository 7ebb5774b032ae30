package com.zalsatia.subscriptionclient

import android.app.Activity
import com.zalsatia.subscriptionclient.enums.DriverPackages
import com.zalsatia.subscriptionclient.enums.Entitlements
import com.zalsatia.subscriptionclient.exceptions.CustomerInfoException
import com.zalsatia.subscriptionclient.exceptions.LogOutErrorException
import com.zalsatia.subscriptionclient.exceptions.PackageErrorException
import com.zalsatia.subscriptionclient.exceptions.PurchaseErrorException
import com.zalsatia.subscriptionclient.utilities.Constants
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn

/**
 * Creates a mock scenario that makes the subscription flow successful
 *
 * It will put the user subscribed after subscribing or restoring purchases.
 */
fun SubscriptionClient.Companion.happyPathSubscriptionAndRestoreFlow(): SubscriptionClient {
    // Shared by the lambdas below; purchase and restore both set it, and the subscription check
    // reads it.
    var isSubscribed = false
    // Nothing emits to this flow, so collectors never receive an event.
    val eventFlow = MutableSharedFlow<Boolean>()
    return SubscriptionClient(
        { act : Activity, driverPackage -> isSubscribed = true ; true },
        { isSubscribed },
        eventFlow,
        { isSubscribed = true ; true },
        {  },
        { },
        {entitlement ->
            when (entitlement) {
                Entitlements.DRIVER_PREMIUM -> Date()
            }
        }
    )
}
/**
 * Creates a mock scenario that will always fail
 *
 * The user will not be subscribed and the eventFlow will not emit any events
 */
fun SubscriptionClient.Companion.failing(): SubscriptionClient{
    val eventFlow = MutableSharedFlow<Boolean>()
    return SubscriptionClient(
        { act : Activity, driverPackage -> false },
        { false },
        eventFlow,
        { return@SubscriptionClient false },
        { },
        { },
        {entitlement ->
            when (entitlement) {
                Entitlements.DRIVER_PREMIUM -> null
            }
        }
    )
}
/**
 * Creates a mock scenario where the user is subscribed
 *
 * In this mock model the user is already subscribed from the start so the
 * subscription and restore purchase functions will not do anything
 */
fun SubscriptionClient.Companion.userSubscribed(): SubscriptionClient{
    val eventFlow = MutableSharedFlow<Boolean>()
    return SubscriptionClient(
        { act : Activity, driverPackage -> return@SubscriptionClient false },
        { true },
        eventFlow,
        { false },
        {  },
        { },
        {entitlement ->
            when (entitlement) {
                // The date is one day before now.
                Entitlements.DRIVER_PREMIUM -> Date(Date().time - Constants.TWENTY_FOUR_HOURS_IN_MILLIS)
            }
        }
    )
}
/**
 * Creates a mock scenario that models the subscription state
 *
 * In this model the subscription will be successful after a given amount of time
 */
fun SubscriptionClient.Companion.userSubscribedAfter(timeMillis: Long): SubscriptionClient {
    // The deadline is fixed when this client is built, not when the flow is first collected; with
    // timeMillis = 5000 the user counts as subscribed 5 s after this call.
    val system = System.currentTimeMillis() + timeMillis
    val scope = CoroutineScope(Dispatchers.Main)

    // Defines a flow that emits true once the period of milliseconds passes
    val isUserSubscribedFlow = callbackFlow {
        while (System.currentTimeMillis() < system) {
            // Polls once a second, so the emission can arrive up to about 1000 ms after the
            // deadline.
            delay(1000)
        }
        trySend(true)
        // Keeps the channel open after sending; callbackFlow throws if its block finishes without
        // awaitClose.
        awaitClose { }
    }

    // replay = 1 lets collectors that arrive after the emission still receive true.
    val eventFlow = isUserSubscribedFlow.shareIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(),
        replay = 1
    )

    return SubscriptionClient(
        { act : Activity, driverPackage -> false },
        { System.currentTimeMillis() >= system },
        eventFlow,
        { false },
        {  },
        { },
        {entitlement ->
            when (entitlement) {
                Entitlements.DRIVER_PREMIUM -> Date(Date().time - Constants.TWENTY_FOUR_HOURS_IN_MILLIS)
            }
        })
}

fun SubscriptionClient.Companion.userNotSubscribed(): SubscriptionClient {
    val eventFlow = MutableSharedFlow<Boolean>()
    return SubscriptionClient(
        { act : Activity, driverPackage -> false },
        { false },
        eventFlow,
        { return@SubscriptionClient false },
        {  },
        { },
        {entitlement ->
            when (entitlement) {
                Entitlements.DRIVER_PREMIUM -> Date(Date().time - Constants.TWENTY_FOUR_HOURS_IN_MILLIS)
            }
        }
    )
}

/**
 * Creates a mock scenario where all functions go wrong
 *
 * - User will not be subscribed and subscription functions will raise errors
 * - eventFlow will not emit any events
 */
fun SubscriptionClient.Companion.errorMode(): SubscriptionClient {
    // Alternates on each purchase call: even counts (starting at 0) throw PackageErrorException,
    // odd counts throw PurchaseErrorException, so the first call throws the package error and the
    // second the purchase error.
    var errorCount = 0
    val eventFlow = MutableSharedFlow<Boolean>()

    return SubscriptionClient(
        { act : Activity, driverPackage -> if (errorCount % 2 == 0) {errorCount++; throw PackageErrorException("No package returned to purchase")} else {errorCount++;throw PurchaseErrorException("No package returned to purchase")} },
        { throw CustomerInfoException("Error retrieving customer information") },
        eventFlow,
        { false },
        { throw LogOutErrorException("Could not log out the user") },
        { throw CustomerInfoException("Could not log in the user") },
        { entitlement -> throw CustomerInfoException("Error retrieving customer information") }
    )
}
