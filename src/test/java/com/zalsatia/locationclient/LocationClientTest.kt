/*
 * Collects the live location client's provider states on the main dispatcher and drives the shadow
 * location manager. The main looper is idled after each step so callbacks reach the collector. One
 * test follows a fix and then GPS being switched off, and the other starts without the location
 * permission.
 */
package com.zalsatia.locationclient

import android.Manifest
import android.app.Application
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalsatia.locationclient.model.LocationChanged
import com.zalsatia.locationclient.model.LocationProviderDisabled
import com.zalsatia.locationclient.model.LocationProviderForbidden
import com.zalsatia.locationclient.model.LocationProviderState
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationClientTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val locationManager = context.getSystemService(LocationManager::class.java)
    /**
     * Runs on the main looper, so collection happens whenever the test idles it; tearDown cancels
     * it after each test.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @After
    fun tearDown() = scope.cancel()

    private fun collect(client: LocationClient): List<LocationProviderState> {
        // The list is filled by the collector; the idle lets it subscribe before the test sends
        // anything, and later idles add to the returned list.
        val states = Collections.synchronizedList(mutableListOf<LocationProviderState>())
        scope.launch { client.locationProviderStateFlow.collect { states += it } }
        shadowOf(Looper.getMainLooper()).idle()
        return states
    }

    @Test
    fun `live publishes the location manager's fixes, then disabled when GPS is switched off`() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val states = collect(LocationClient.live(context))

        shadowOf(locationManager).simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.52
            longitude = 13.40
            speed = 12f
            time = System.currentTimeMillis()
        })
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(Looper.getMainLooper()).idle()

        // The first state is the simulated fix, and the last is Disabled after GPS is switched
        // off.
        val location = (states.first() as LocationChanged).location
        assertEquals(52.52, location.latitude, 0.0)
        assertEquals(12f, location.speed)
        assertEquals(LocationProviderDisabled, states.last())
    }

    @Test
    fun `live without a location grant is forbidden`() {
        val states = collect(LocationClient.live(context))

        // Without ACCESS_FINE_LOCATION the flow emits LocationProviderForbidden and nothing else.
        assertEquals(listOf(LocationProviderForbidden), states.toList())
    }
}
