/*
 * Sends one heartbeat through the live location client and StandInWorld's network client, then
 * reads what its server received for the user. The shadow location manager holds a fresh GPS fix,
 * and the user's surrogate id comes from a forced profile refresh. The drive id is fixed, so each
 * checked field traces back to its source.
 */
package com.zalsatia.heartbeat

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.zalsatia.apistub.StandInWorld
import com.zalsatia.locationclient.LocationClient
import com.zalsatia.locationclient.live
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HeartbeatTest {
    private val world = StandInWorld()

    @After
    fun tearDown() = world.close()

    @Test
    fun heartbeatPostsDeviceGpsAndDriveStateToTheServer() {
        shadowOf(world.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A last known GPS fix stamped now, whose latitude the server must receive.
        shadowOf(world.application.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.37; longitude = 4.89; time = System.currentTimeMillis() },
        )
        // The heartbeat must carry the id from a forced profile refresh; a null profile fails the
        // test here.
        val userSurrogateId = runBlocking { world.userService.forceRefreshUserProfile() }!!.userSurrogateId

        Heartbeat(
            locationClient = LocationClient.live(world.application),
            authenticatedNetworkClient = world.authenticatedNetworkClient,
            applicationClient = world.applicationClient,
            constants = world.constants,
            context = world.application,
            firingEveryMillis = 0,
            userSurrogateId = { userSurrogateId },
            currentDriveSurrogateId = { "drive-in-progress" },
            currentGear = { null },
        ).manuallySendHearbeat()

        // The post arrives asynchronously, so the test polls the server every 20 ms for up to 30
        // seconds and then requires exactly one heartbeat.
        val end = System.currentTimeMillis() + 30_000
        while (world.server.heartbeats(userSurrogateId).isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        val heartbeat = world.server.heartbeats(userSurrogateId).single()
        // Checks the payload version, the user, the GPS latitude to within 1e-9, the device source
        // and the drive in progress.
        assertEquals("1.1.0", heartbeat["payload_version"]!!.jsonPrimitive.content)
        assertEquals(userSurrogateId, heartbeat["user_id"]!!.jsonPrimitive.content)
        assertEquals(52.37, heartbeat["gps_sensor"]!!.jsonObject["latitude"]!!.jsonPrimitive.double, 1e-9)
        assertEquals("android", heartbeat["device_metadata"]!!.jsonObject["source"]!!.jsonPrimitive.content)
        assertEquals("drive-in-progress", heartbeat["current_drive_surrogate_id"]!!.jsonPrimitive.content)
    }
}
