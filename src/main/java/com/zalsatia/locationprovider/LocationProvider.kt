/*
 * Turns the location client's stream of provider states into a DataProvider of locations. Each
 * fresh location becomes DataProvided, and each failed, disabled or forbidden state becomes a
 * DataProviderFailure with the matching Reason. Stale locations map to null, which mapNotNull
 * drops, so nothing is emitted for them.
 */
package com.zalsatia.locationprovider

import com.zalsatia.dataprovider.DataProvided
import com.zalsatia.dataprovider.DataProvider
import com.zalsatia.dataprovider.DataProviderFailure
import com.zalsatia.dataprovider.Reason
import com.zalsatia.locationclient.LocationClient
import com.zalsatia.locationclient.model.Location
import com.zalsatia.locationclient.model.LocationChanged
import com.zalsatia.locationclient.model.LocationProviderDisabled
import com.zalsatia.locationclient.model.LocationProviderFailed
import com.zalsatia.locationclient.model.LocationProviderForbidden

import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.flow.mapNotNull

public fun DataProvider.Companion.location(
    locationClient: LocationClient
): DataProvider<Location> = DataProvider {
    locationClient.locationProviderStateFlow.mapNotNull { locationProviderState ->
        when (locationProviderState) {
            // Locations older than two minutes are dropped.
            is LocationChanged -> locationProviderState.let { locationChanged ->
                locationChanged.takeIf {
                    // Location time is compared as epoch milliseconds. With now at 200000 and a
                    // fix at 70000, the age is 130000, which is over the 120000 limit, so the fix
                    // is dropped. An age of exactly 120000, or a fix stamped in the future, is
                    // kept.
                    System.currentTimeMillis() - it.location.time <= 2.minutes.inWholeMilliseconds
                }
            }?.let { locationChanged ->
                    DataProvided(locationChanged.location)
                }
            is LocationProviderFailed -> DataProviderFailure<Location>(
                reason = Reason.Failed(
                    locationProviderState.throwable
                )
            )
            is LocationProviderDisabled -> DataProviderFailure<Location>(
                reason = Reason.Disabled
            )
            is LocationProviderForbidden -> DataProviderFailure<Location>(
                reason = Reason.Forbidden
            )
        }
    }
}
