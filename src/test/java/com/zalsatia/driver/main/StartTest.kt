/*
 * Launches the whole hosted app under Robolectric and checks what happens at start: where a first
 * run lands, which bottom tabs show, how flags change the launch, how deep links sign in, join an
 * organization and open the paywall, and what start-time work follows (deleting old drives,
 * watching the battery while recording). Each test first builds its state: the welcome preference,
 * flag overrides, server accounts and fact store files. Only then does it call AppHost.launch,
 * since the launch reads that state. setUp and tearDown close every flag client, so one test's
 * overrides can't reach the next, and tearDown also stops the app's server.
 */
package com.zalsatia.driver.main

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.BatteryManager
import androidx.preference.PreferenceManager
import com.configcat.ConfigCatClient
import com.configcat.OverrideBehaviour
import com.configcat.OverrideDataSourceBuilder
import com.zalsatia.backgroundtaskclient.tasks.requests.TaskRequest
import com.zalsatia.drivedataservice.model.RecordingState
import com.zalsatia.drivedataservice.model.RecordingType
import com.zalsatia.drivedataservice.tasks.GenerateMissingManifestsTask
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.save
import com.zalsatia.driver.AppHost
import com.zalsatia.driver.HostedDriverApplication
import com.zalsatia.driver.R
import com.zalsatia.driver.World
import com.zalsatia.driver.current
import com.zalsatia.driverpremiumfeature.utilities.Constants
import com.zalsatia.locationpersistence.locationPersistence
import com.zalsatia.locationpersistence.model.PersistableLocation
import com.zalsatia.types.DriveSurrogateId
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = HostedDriverApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartTest {
    /**
     * A getter, so AppHost.application is read at each use rather than when the test instance is
     * built.
     */
    private val app get() = AppHost.application

    /**
     * ConfigCatClient.get returns the already open client for the same key. Closing them all first
     * makes flags() build a fresh client with its own overrides instead of reusing one with
     * another test's settings.
     */
    @Before
    fun setUp() = ConfigCatClient.closeAll()

    @After
    fun tearDown() {
        ConfigCatClient.closeAll()
        // Stops the app's server so it does not run on into later tests in this JVM.
        app.server.stop()
    }

    /**
     * commit writes synchronously, so the launch that follows reads the flag and skips onboarding;
     * without it the start goes to the welcome screen, as the first test shows.
     */
    private fun welcomeDone() = PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("welcome_completed", true).commit()

    // Flags answer their defaults offline; a test sets some through the flag SDK's local overrides.
    private fun flags(vararg values: Pair<String, Any>) = ConfigCatClient.get(AppHost.FLAG_SDK_KEY) {
        // Offline, the client fetches nothing remote. LOCAL_ONLY makes the given map the only
        // source of values, so a flag left out of the map answers the default the app asks with.
        it.offline(true)
        it.flagOverrides(OverrideDataSourceBuilder.map(mapOf(*values)), OverrideBehaviour.LOCAL_ONLY)
    }

    @Test
    fun launchesToHomeWhichSendsAFirstRunToWelcome() {
        val activity = AppHost.launch().get()
        // Without welcomeDone, the app starts on home and is sent on to welcome. The current
        // destination becomes welcomeFragment, with homeFragment still beneath it on the back
        // stack.
        AppHost.idleUntil { activity.navController.currentDestination?.id == R.id.welcomeFragment }
        assertEquals(R.id.homeFragment, activity.navController.previousBackStackEntry?.destination?.id)
    }

    @Test
    fun aCarWithoutTheFlavorPropertyGetsTheAutomotiveFlavor() {
        // Only the automotive system feature is set. The flavor is read from a fresh World built
        // over the app, with no activity launched.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_AUTOMOTIVE, true)
        assertTrue(World(app).applicationClient.appFlavor().isAutomotive())
    }

    @Test
    fun bottomNavigationSwitchesTabsAndShowsPerksOnlyWithItsFlag() {
        welcomeDone()
        val activity = AppHost.launch().get()
        val nav = activity.bottomNavBar
        // No override is set, so the perks flag answers its default and the item stays hidden.
        assertFalse(nav.menu.findItem(R.id.bottomMenuPerks).isVisible)
        for ((item, destination) in listOf(
            R.id.bottomMenuTrips to R.id.galleryFragment,
            R.id.bottomMenuProfile to R.id.profileFragment,
            R.id.bottomMenuRecord to R.id.homeFragment,
        )) {
            // Setting selectedItemId acts like tapping the tab. Each tab's destination is awaited
            // before the next is chosen, and the last pair goes back to home.
            nav.selectedItemId = item
            AppHost.idleUntil { activity.navController.currentDestination?.id == destination }
        }
    }

    @Test
    fun perksTabShowsWhenItsFlagIsOn() {
        // The override is set before the launch, which reads the flag while the activity starts.
        flags("androidPerkTabEnabled" to true)
        welcomeDone()
        val activity = AppHost.launch().get()
        assertTrue(activity.bottomNavBar.menu.findItem(R.id.bottomMenuPerks).isVisible)
        activity.bottomNavBar.selectedItemId = R.id.bottomMenuPerks
        AppHost.idleUntil { activity.navController.currentDestination?.id == R.id.perksFragment }
        // The view model also records perks as the current top-level destination, not only the nav
        // controller.
        assertEquals(R.id.perksFragment, activity.mainActivityViewModel.currentTopLevelDestination)
    }

    @Test
    fun deepLinksSignInJoinAnOrganizationAndOpenThePaywall() {
        welcomeDone()
        // The account exists on the server before launch; the sign-in link then carries a log-in
        // token the server issues for that account.
        app.server.signUp("driver@example.com", "secret")
        val controller = AppHost.launch()
        // Each link goes to the running activity as a new intent, the way the system delivers a
        // link to an activity that is already open.
        fun open(query: String) = controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("zalsatiadriver://actions?$query")))

        open("intent=signIn&log_in_token=${app.server.logInToken("driver@example.com")}")
        // Sign-in is checked twice, first by the toast text and then by the email in the user
        // service's profile.
        AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.signed_in) }
        AppHost.idleUntil { current.userService.userProfile()?.email == "driver@example.com" }

        open("intent=orgJoin&referral_token=${app.server.addOrganization("Fleet", "fleet")}")
        // The join is not pushed back to the app. Each poll therefore forces a profile refresh,
        // blocking inside the condition, and a longer limit is passed to idleUntil.
        AppHost.idleUntil(30_000) {
            runBlocking { current.userService.forceRefreshUserProfile() }
            // orEmpty covers a profile that has no organizations yet.
            current.userService.userOrgSlugs().orEmpty().any { it.value == "fleet" }
        }

        open("intent=premium")
        // The premium link shows the paywall as a fragment under the paywall tag in the activity's
        // fragment manager.
        AppHost.idleUntil { controller.get().supportFragmentManager.findFragmentByTag(Constants.PAYWALL_TAG) != null }

    }

    @Test
    fun forceUpdateDialogShowsWhenItsFlagIsOn() {
        flags("androidForceUpdate" to true)
        welcomeDone()
        AppHost.launch()
        // The dialog is read straight after launch, with no idleUntil in between.
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun drivesOlderThanTheAutoDeleteAgeAreDeletedAtStart() {
        welcomeDone()
        // The drive is written directly into the fact store folder the app reads, through the
        // location persistence client.
        val factStore = current.constants.persistence().factStoreFolder()
        val drive = DriveSurrogateId("old-drive")
        // Two fixes a minute apart: the first two minutes ago (start), the second at start + 60000
        // ms.
        val start = System.currentTimeMillis() - 120_000
        runBlocking {
            Persisting.locationPersistence(factStore, current.fileManagerClient).save(
                listOf(0L, 60_000L).map { PersistableLocation(52.37, 4.89, 12.0, 5.0, 90.0, 3.0, Date(start + it)) }, drive,
            )
        }
        // Manifest generation runs as a background task. Waiting for old-drive/manifest.json makes
        // the drive complete before the clock is moved.
        current.backgroundTaskClient.enqueueTask(TaskRequest<GenerateMissingManifestsTask>())
        AppHost.idleUntil { factStore.resolve("old-drive/manifest.json").exists() }
        // Two days on, the drive is past the default age of one day.
        current.currentDate = { System.currentTimeMillis() + 2 * 86_400_000L }

        // At this launch the start-time cleanup sees the drive as older than the auto-delete age
        // and removes its whole folder.
        AppHost.launch()
        AppHost.idleUntil { !factStore.resolve("old-drive").exists() }
    }

    @Test
    fun lowBatteryDuringAVideoRecordingPostsTheLowBatteryNotification() {
        welcomeDone()
        AppHost.launch()
        current.driveDataService.startDriveRecording(DriveSurrogateId("drive"), RecordingType.Video)
        // Recording is started directly on the drive data service. The battery broadcast is sent
        // only once the state flow reports Video.
        AppHost.idleUntil { current.driveDataService.recordingStateFlow().value == RecordingState.Video }

        // Level 12 on a scale of 100, that is 12%, sent as an ordinary broadcast to the app's
        // registered receivers.
        app.sendBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 12).putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
        val notifications = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        // The notification is looked up by id in the shadow NotificationManager.
        AppHost.idleUntil { notifications.getNotification(1339) != null }
        // Ends the recording this test started.
        current.driveDataService.stopDriveRecording()
    }
}
