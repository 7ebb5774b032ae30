/*
 * Checks the live flag client with an offline flag SDK, so every flag without a local override
 * comes back as the default the caller passes. Overrides are a map from feature to value: a value
 * of the type the getter asks for wins, and anything else, including null, gives way to the
 * default. Synchronous getters return the value, while async getters hand it to a callback.
 */
package com.zalsatia.featureflaggating

import com.configcat.ConfigCatClient
import com.zalsatia.featureflaggating.features.Feature
import com.zalsatia.usertypes.OrganizationId
import com.zalsatia.usertypes.OrganizationSlug
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureFlagGatingClientTest {

    /**
     * Builds a client with fixed user attributes; only the overrides change from test to test.
     */
    private fun flags(overriddenFlags: Map<Feature, Any?>) = FeatureFlagGatingClient.live(
        // The flag SDK's client answers offline: no network request, and each flag its default.
        apiKey = "placeholder-sdk-key-00/placeholder-config-000".also { key -> ConfigCatClient.get(key) { it.offline(true) } },
        overriddenFlags = overriddenFlags,
        appVersionNumber = "1.0.0",
        userSurrogateId = "surrogate-1",
        userCountryCode = "US",
        isAutomotive = false,
        userOrgSlugs = listOf(OrganizationSlug("fleet")),
        userOrgIds = listOf(OrganizationId("42")),
    )

    @Test
    fun eachKindAnswersItsDefaultAndALocalOverrideWins() {
        val client = flags(mapOf(Feature.FORCE_UPDATE to true))

        assertFalse(client.isEnabled(Feature.DEBUG_MODE, false))
        assertEquals(60, client.getValueInt(Feature.HEARTBEAT_PERIOD_IN_SECONDS, 60))
        assertEquals(0.0, client.getValueDouble(Feature.PERCENT_OF_IN_DRIVE_DATA_TO_UPLOAD, 0.0), 0.0)
        assertEquals("https://learn.example", client.getValueString(Feature.LEARN_MORE_ABOUT_DRIVER_PREMIUM_LINK, "https://learn.example"))
        // FORCE_UPDATE is overridden to true, so it reads true although the caller's default is
        // false.
        assertTrue(client.isEnabled(Feature.FORCE_UPDATE, false))
    }

    @Test
    fun intAndDoubleOverridesWinOverTheDefaultSyncAndAsync() {
        val client = flags(
            mapOf(
                Feature.IDLE_SYNC_INTERVAL_SECONDS to 120,
                Feature.PERCENT_OF_IN_DRIVE_DATA_TO_UPLOAD to 12.5,
            )
        )

        assertEquals(120, client.getValueInt(Feature.IDLE_SYNC_INTERVAL_SECONDS, 900))
        assertEquals(12.5, client.getValueDouble(Feature.PERCENT_OF_IN_DRIVE_DATA_TO_UPLOAD, 0.0), 0.0)
        var asyncInt = 0
        var asyncDouble = 0.0
        // The assertions follow the async calls at once, so an overridden flag has to reach its
        // callback before the call returns.
        client.getValueIntAsync(Feature.IDLE_SYNC_INTERVAL_SECONDS, { asyncInt = it }, 900)
        client.getValueDoubleAsync(Feature.PERCENT_OF_IN_DRIVE_DATA_TO_UPLOAD, { asyncDouble = it }, 0.0)
        assertEquals(120, asyncInt)
        assertEquals(12.5, asyncDouble, 0.0)
    }

    @Test
    fun anOverrideOfTheWrongTypeFallsBackToTheDefault() {
        // Each override has the wrong type for its getter: a string for an int, an int for a
        // boolean, and null.
        val client = flags(mapOf(Feature.MANIFEST_SYNC_LIMIT to "3", Feature.DEBUG_MODE to 1, Feature.FORCE_UPDATE to null))

        assertEquals(1, client.getValueInt(Feature.MANIFEST_SYNC_LIMIT, 1))
        assertFalse(client.isEnabled(Feature.DEBUG_MODE, false))
        // The null override falls back to the caller's default of true, not to false.
        assertTrue(client.isEnabled(Feature.FORCE_UPDATE, true))
    }

    @Test
    fun aFlagWithoutOverrideIsAnsweredAsyncWithItsDefault() {
        val client = flags(emptyMap())
        var delivered: String? = null

        client.getValueStringAsync(Feature.LEARN_MORE_ABOUT_DRIVER_PREMIUM_LINK, { delivered = it }, "https://learn.example")

        // Without an override the value may arrive on another thread, so the test polls every 10
        // ms for up to five seconds.
        val deadline = System.currentTimeMillis() + 5_000
        while (delivered == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals("https://learn.example", delivered)
    }
}
