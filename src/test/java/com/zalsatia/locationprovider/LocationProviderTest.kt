/*
 * Runs the location data provider over a fixed flow of provider states and compares everything it
 * emits. A fix three minutes old is dropped while one a minute old passes. Disabled, Forbidden and
 * Failed each become a failure with the matching reason, and the Failed one carries the same
 * exception.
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
import java.io.IOException
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class LocationProviderTest {
    /**
     * Builds a GPS fix at latitude 1.0, longitude 2.0, timestamped ageMillis before now, with the
     * other fields fixed.
     */
    private fun fixAged(ageMillis: Long) =
        Location("gps", System.currentTimeMillis() - ageMillis, 1.0, 2.0, 0.0, 0f, 0f, 5f, 0f, 0f, 0f)

    @Test
    fun `fixes older than two minutes are dropped and each provider state maps to its reason`() = runBlocking {
        val fresh = fixAged(60_000)
        val error = IOException("gps")
        val states = flowOf(
            LocationChanged(fixAged(180_000)),
            LocationChanged(fresh),
            LocationProviderDisabled,
            LocationProviderForbidden,
            LocationProviderFailed(error),
        )

        // toList collects until the fixed flow completes after its five states.
        val provided = DataProvider.location(LocationClient(states) { null }).flow().toList()

        assertEquals(
            listOf(
                DataProvided(fresh),
                DataProviderFailure<Location>(Reason.Disabled),
                DataProviderFailure<Location>(Reason.Forbidden),
                DataProviderFailure<Location>(Reason.Failed(error)),
            ),
            provided,
        )
    }
}
