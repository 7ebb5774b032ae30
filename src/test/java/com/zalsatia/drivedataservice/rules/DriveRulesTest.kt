/*
 * Checks three drive-data rules against a location store kept in a temporary folder. The first is
 * a minimum-duration rule, the second a minimum-location-count rule that publishes an event for a
 * drive with too few locations, and the third is the synced check on a diff. Locations are saved
 * in several batches under one drive id, so a passing rule must read all of a drive's batches
 * together.
 */
package com.zalsatia.drivedataservice.rules

import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.save
import com.zalsatia.drivedataservice.events.EventPublisher
import com.zalsatia.drivedataservice.extensions.isSynced
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.filemanagerclient.live
import com.zalsatia.locationpersistence.locationPersistence
import com.zalsatia.locationpersistence.model.PersistableLocation
import com.zalsatia.manifestpersistence.model.PersistableDiff
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class DriveRulesTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Lazy, so folder.root is first read inside a test, after the TemporaryFolder rule has created
     * the folder; reading it earlier throws.
     */
    private val locations by lazy { Persisting.locationPersistence(folder.root, FileManagerClient.live()) }

    /**
     * Only the timestamp varies, so a drive's duration depends on the millis passed and nothing
     * else.
     */
    private fun location(millis: Long) = PersistableLocation(52.0, 4.0, 0.0, null, null, null, Date(millis))

    @Test
    fun durationRuleSpansAllBatchesAndNeedsMoreThanFifteenSeconds() = runBlocking {
        // The earliest point is in the second batch: "exactly" spans 5,000 to 20,000 ms, which is
        // 15 s, and fails. "longer" spans 5,000 to 21,000 ms, which is 16 s, and passes.
        locations.save(listOf(location(13_000), location(20_000)), "exactly")
        locations.save(listOf(location(5_000), location(12_000)), "exactly")
        locations.save(listOf(location(13_000), location(21_000)), "longer")
        locations.save(listOf(location(5_000), location(12_000)), "longer")
        val rule = DriveMinDurationRule(locations)

        assertFalse(rule.isValid("exactly"))
        assertTrue(rule.isValid("longer"))
        // A drive id with nothing saved is reported invalid rather than throwing.
        assertFalse(rule.isValid("no-locations"))
    }

    @Test
    fun locationsRuleCountsAcrossBatchesAndReportsTooFew() = runBlocking {
        locations.save(listOf(location(1_000)), "one")
        locations.save(listOf(location(1_000)), "two")
        locations.save(listOf(location(9_000)), "two")
        val published = mutableListOf<Boolean>()
        // The publisher records, for each event, whether its text is the message for "one". The
        // final list [true] means exactly one event was published, for "one", and none for "two".
        val rule = DriveMinLocationsRule(locations, object : EventPublisher() {
            override fun publish(event: com.zalsatia.drivedataservice.events.Event) = published.add(event.text == "one (not enough locations)")
        })

        assertFalse(rule.isValid("one"))
        assertTrue(rule.isValid("two"))
        assertEquals(listOf(true), published)
    }

    @Test
    fun diffIsSyncedOnlyWhenNoFactIsMissingAndPowerTrainIsKnown() {
        // A default diff counts as synced; a listed location file or exterior image, or null
        // powertrain events, each make it unsynced.
        assertTrue(PersistableDiff().isSynced())
        assertFalse(PersistableDiff(locations = listOf("1-2.json")).isSynced())
        assertFalse(PersistableDiff(exteriorImages = listOf("1-2.zip")).isSynced())
        assertFalse(PersistableDiff(powertrainEvents = null).isSynced())
    }
}
