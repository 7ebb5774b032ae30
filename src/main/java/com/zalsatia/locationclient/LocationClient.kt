package com.zalsatia.locationclient

import com.zalsatia.locationclient.model.Location
import com.zalsatia.locationclient.model.LocationProviderState
import kotlinx.coroutines.flow.Flow

/**
 *  [LocationClient] model that either basic ([LocationManager])
 *                 or fused (Google Play Location Services) can be created from
 *
 * @property [locationProviderStateFlow] [Flow] which emits latest [LocationProviderState] changes
 *
 * @property [getCurrentLocation]        lambda which is used to retrieve the current [Location]
 */
class LocationClient(
    var locationProviderStateFlow: Flow<LocationProviderState>,
    var getCurrentLocation: suspend () -> Location?,
) {

    /**
     * This empty companion lets factories be declared as extensions and called like
     * LocationClient.basic(context) or LocationClient.live(context).
     */
    companion object
}
