package com.zalsatia.accelerationprovider

import com.zalsatia.dataprovider.DataProvided
import com.zalsatia.dataprovider.DataProvider
import com.zalsatia.dataprovider.DataProviderFailure
import com.zalsatia.dataprovider.DataProviderState
import com.zalsatia.dataprovider.Reason
import com.zalsatia.imuclient.IMUClient
import com.zalsatia.imuclient.model.AccelerationEvent
import com.zalsatia.imuclient.model.AttitudeEvent
import com.zalsatia.imuclient.model.IMUEvent
import com.zalsatia.imuclient.model.IMUFailed
import com.zalsatia.imuclient.model.IMUForbidden
import com.zalsatia.imuclient.model.OrientationEvent

import kotlinx.coroutines.flow.map

/**
 * DataProvider for acceleration observations. Uses [IMUClient] connection to device sensors.
 *
 * @param imuClient to get events observation from
 * @return DataProvider for acceleration observations
 */
public fun DataProvider.Companion.acceleration(
    imuClient: IMUClient
): DataProvider<AccelerationEvent> {
    return DataProvider {
        // The explicit type arguments fix each element as DataProviderState<AccelerationEvent>, so
        // the data branch and the failure branches, which carry no event, all share that one type.
        // Every source event becomes an emitted state, and none is thrown into the collector.
        imuClient.accelerationEventFlow.map<IMUEvent, DataProviderState<AccelerationEvent>> { value ->
            when (value) {
                is AccelerationEvent -> DataProvided(value = value)
                is IMUFailed -> DataProviderFailure(reason = Reason.Failed(throwable = value.throwable))
                is IMUForbidden -> DataProviderFailure(reason = Reason.Forbidden)
                else -> DataProviderFailure(reason = Reason.Failed(Throwable("Unexpected IMUEvent type.")))
            }
        }
    }
}

/**
 * DataProvider for orientation observations. Uses [IMUClient] connection to device sensors.
 *
 * @param imuClient to get events observation from
 * @return DataProvider for orientation observations
 */
public fun DataProvider.Companion.orientation(
    imuClient: IMUClient
): DataProvider<OrientationEvent> {
    return DataProvider {
        // Same mapping as acceleration. The type arguments keep the failure branches typed as
        // DataProviderState<OrientationEvent>.
        imuClient.orientationEventFlow.map<IMUEvent, DataProviderState<OrientationEvent>> { value ->
            when (value) {
                is OrientationEvent -> DataProvided(value = value)
                is IMUFailed -> DataProviderFailure(reason = Reason.Failed(throwable = value.throwable))
                is IMUForbidden -> DataProviderFailure(reason = Reason.Forbidden)
                else -> DataProviderFailure(reason = Reason.Failed(Throwable("Unexpected IMUEvent type.")))
            }
        }
    }
}

/**
 * DataProvider for attitude observations. Uses [IMUClient] connection to device sensors.
 *
 * @param imuClient to get events observation from
 * @return DataProvider for attitude observations
 */
public fun DataProvider.Companion.attitude(
    imuClient: IMUClient
): DataProvider<AttitudeEvent> {
    return DataProvider {
        // Same mapping as acceleration. The type arguments keep the failure branches typed as
        // DataProviderState<AttitudeEvent>.
        imuClient.attitudeEventFlow.map<IMUEvent, DataProviderState<AttitudeEvent>> { value ->
            when (value) {
                is AttitudeEvent -> DataProvided(value = value)
                is IMUFailed -> DataProviderFailure(reason = Reason.Failed(throwable = value.throwable))
                is IMUForbidden -> DataProviderFailure(reason = Reason.Forbidden)
                else -> DataProviderFailure(reason = Reason.Failed(Throwable("Unexpected IMUEvent type.")))
            }
        }
    }
}
