/*
 * Adds a gear-change factory to DataProvider's companion that wraps the client's gear change event
 * flow. Each event the flow emits becomes either a provided value or a failure that carries a
 * reason, so callers get one result stream.
 */
package com.zalsatia.powertrainprovider

import com.zalsatia.dataprovider.DataProvided
import com.zalsatia.dataprovider.DataProvider
import com.zalsatia.dataprovider.DataProviderFailure
import com.zalsatia.dataprovider.Reason
import com.zalsatia.powertrainclient.GearChangeEvent
import com.zalsatia.powertrainclient.PowerTrainChangeEventFailed
import com.zalsatia.powertrainclient.PowerTrainChangeEventForbidden
import com.zalsatia.powertrainclient.PowerTrainClient

import kotlinx.coroutines.flow.map

fun DataProvider.Companion.gearChange(
    powerTrainClient: PowerTrainClient,
): DataProvider<GearChangeEvent> = DataProvider {
    // A gear change passes through unchanged. A failed event keeps its throwable inside
    // Reason.Failed. A forbidden event becomes Reason.Forbidden with no detail.
    powerTrainClient.gearChangeEventFlow.map { event ->
        when (event) {
            is GearChangeEvent -> DataProvided(event)
            is PowerTrainChangeEventFailed -> DataProviderFailure(Reason.Failed(event.throwable))
            is PowerTrainChangeEventForbidden -> DataProviderFailure(Reason.Forbidden)
        }
    }
}
