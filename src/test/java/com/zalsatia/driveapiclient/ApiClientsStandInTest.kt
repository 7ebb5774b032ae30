/*
 * Uploads one drive to the StandInWorld server through the authenticated network client. It then
 * seeds the server with a braking event and a tree count, calls each API client once and checks
 * its answer. The world holds the server, its base URL, the constants and the network client, and
 * tearDown closes it after each test. The last step deletes the drive and expects the next status
 * lookup to fail.
 */
package com.zalsatia.driveapiclient

import com.zalsatia.apistub.StandInWorld
import com.zalsatia.drivercloudsharelinkapiclient.DriverCloudShareLinkApiClient
import com.zalsatia.drivercloudsharelinkapiclient.live
import com.zalsatia.driveeventsapiclient.DriveEventsApiClient
import com.zalsatia.driveeventsapiclient.live
import com.zalsatia.ecoperkapiclient.EcoPerkApiClient
import com.zalsatia.ecoperkapiclient.live
import com.zalsatia.networkclient.model.HttpBody
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.perksapiclient.PerksApiClient
import com.zalsatia.perksapiclient.live
import com.zalsatia.types.DriveSurrogateId
import com.zalsatia.userdrivingstatsapiclient.UserDrivingStatsApiClient
import com.zalsatia.userdrivingstatsapiclient.live
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientsStandInTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own world and server.
     */
    private val world = StandInWorld()

    @After
    fun tearDown() = world.close()

    // The manifest and the one locations file it lists, sent as the fact-store upload sends them.
    private suspend fun uploadDrive(id: String) {
        // The manifest lists exactly one locations file, and its name must match the second PUT
        // path below; the status check later expects 100 percent synced after these two uploads.
        val manifest = """{"locations":["1000-61000.json"],"driveDetails":{"startDateTimestamp":"2024-05-01T10:00:00Z","endDateTimestamp":"2024-05-01T10:01:00Z"}}"""
        val locations = """[{"latitude":36.5617,"longitude":-121.9289},{"latitude":36.5717,"longitude":-121.9289}]"""
        for ((path, body) in listOf("manifest" to manifest, "locations/1000-61000.json" to locations)) {
            // getOrThrow turns a failed request into an exception, so a failed upload stops the
            // test here.
            world.authenticatedNetworkClient.performNetworkRequest(
                URLRequest(HttpMethod.PUT, URL("${world.baseUrl}/factstore/drives/$id/$path"), httpBody = HttpBody(body))
            ).getOrThrow()
        }
    }

    @Test
    fun eachApiClientGetsItsAnswerFromTheStandIn() = runBlocking {
        val drive = DriveSurrogateId("drive-1")
        uploadDrive(drive.value)
        // The event type stored here is the only type the DriveEventsApiClient check at the end
        // expects back.
        world.server.addEvent(drive.value, "IMU_BRAKING", 1000, 2000, 36.5617, -121.9289)
        world.server.treesPlanted = 12
        val driveApiClient = DriveApiClient.live(world.constants, world.authenticatedNetworkClient)

        val status = driveApiClient.get(drive)
        assertEquals(100f, status.percentageSynced)
        assertEquals("${world.baseUrl}/drives/drive-1", status.driverCloudLink)
        // The share link must point at the loopback host the server listens on.
        assertEquals("127.0.0.1", DriverCloudShareLinkApiClient.live(world.constants, world.authenticatedNetworkClient).url(drive).host)
        assertTrue(PerksApiClient.live(world.constants, world.authenticatedNetworkClient).getRoadsideUrl().startsWith(world.baseUrl))
        val stats = UserDrivingStatsApiClient.live(world.constants, world.authenticatedNetworkClient).get()
        // Four stats are packed into one list so a single assertion compares them all; toInt drops
        // any fractions, and driverScore must be non-null or the !! throws.
        assertEquals(listOf(1, 95, 60, 1111), listOf(stats.tripCount, stats.driverScore!!.toInt(), stats.timeDrivenInSeconds.toInt(), stats.distanceDrivenInMeters.toInt()))
        assertEquals(12, EcoPerkApiClient.live(world.applicationClient, world.authenticatedNetworkClient).getTreeCount())
        assertEquals(listOf("IMU_BRAKING"), DriveEventsApiClient.live(world.constants, world.authenticatedNetworkClient).get(drive).events.map { it.type })

        driveApiClient.delete(drive)
        // The deleted drive is detected by get throwing, so runCatching turns that throw into a
        // failure result to assert on.
        assertTrue(runCatching { driveApiClient.get(drive) }.isFailure)
    }
}
