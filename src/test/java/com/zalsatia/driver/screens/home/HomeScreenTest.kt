/*
 * Tests the Home screen of MainActivity under Robolectric: recording, the screen saver, the help
 * popup, roadside access and Driver Cloud. Most tests first call startHome, which stores
 * preferences, grants permissions, adds a back camera and launches the activity. It then waits
 * until the home fragment and its preview layout are up. The helpers read views and fragments, and
 * click idles the main looper after each click. ConfigCat clients are closed before and after
 * every test, so the help-button override applies only to tests that call withHelpButton, and
 * those call it before startHome.
 */
package com.zalsatia.driver.screens.home

import android.Manifest
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.WindowManagerGlobal
import androidx.camera.viewfinder.CameraViewfinder
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.configcat.ConfigCatClient
import com.configcat.OverrideBehaviour
import com.configcat.OverrideDataSourceBuilder
import com.zalsatia.drivedataservice.model.RecordingState
import com.zalsatia.driver.AppHost
import com.zalsatia.driver.HostedDriverApplication
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.utilities.Constants
import com.zalsatia.driver.screens.home.model.RoadsideAccessBlocked
import com.zalsatia.driver.screens.home.model.RoadsideAccessError
import com.zalsatia.driver.screens.home.model.RoadsideAccessGranted
import com.zalsatia.driver.screens.home.model.RoadsideNotAvailableForPeriod
import com.zalsatia.driver.screens.home.util.RoadsideAccessManager
import com.zalsatia.driverpremiumfeature.DriverPremiumFeature
import com.zalsatia.driverpremiumfeature.paywall.RevenueCatPaywallFragment
import com.zalsatia.subscriptionclient.SubscriptionClient
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog

/** Home (Record tab) in MainActivity, from the app's start: DriverApplication, World, the launcher intent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedDriverApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeScreenTest {
    private lateinit var activity: MainActivity
    /**
     * Fine and coarse location, spread into cameraAndLocation and granted together.
     */
    private val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Camera, both location permissions and notifications: every grant that the record-button
     * tests start with.
     */
    private val cameraAndLocation = arrayOf(Manifest.permission.CAMERA, *location, Manifest.permission.POST_NOTIFICATIONS)

    /**
     * ConfigCatClient.get reuses one client per SDK key, so closing them all here lets
     * withHelpButton build a fresh client with its overrides.
     */
    @Before
    fun setUp() = ConfigCatClient.closeAll()

    @After
    fun tearDown() {
        // Stops the application's server, the one the Driver Cloud test signs a user up on.
        AppHost.application.server.stop()
        ConfigCatClient.closeAll()
    }

    /** Opens Home with the welcome done, these grants and settings, and a back camera on the device. */
    private fun startHome(vararg permissions: String, settings: Map<String, Boolean> = emptyMap(), intent: Intent? = null) {
        // Works in four steps: mark the welcome done and write settings, grant permissions, add
        // camera "0", then launch.
        val application = AppHost.application
        PreferenceManager.getDefaultSharedPreferences(application).edit().apply {
            putBoolean(Constants.WELCOME_COMPLETED, true)
            settings.forEach { (key, value) -> putBoolean(key, value) }
        }.commit()
        shadowOf(application).grantPermissions(*permissions)
        // One back-facing camera with sensor orientation 90, registered below as id "0" so the
        // preview has a device to bind to.
        val back = ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            shadowOf(it).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        }
        shadowOf(application.getSystemService(CameraManager::class.java)).addCamera("0", back)
        // Without an intent the app's own launch path is used; with one, setup() takes
        // MainActivity through create, start and resume with that intent.
        activity = if (intent == null) AppHost.launch().get() else {
            Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        }
        // The preview layout must be visible even with no grants, as the first test shows by
        // calling startHome() with none.
        AppHost.idleUntil { activity.navController.currentDestination?.id == R.id.homeFragment && isShown(R.id.home_preview_layout) }
    }

    private fun view(id: Int): View = activity.findViewById(id)
    /**
     * Checks only this view's own visibility, not its ancestors', and gives false when the id is
     * not in the activity.
     */
    private fun isShown(id: Int) = activity.findViewById<View>(id)?.visibility == View.VISIBLE
    private fun click(id: Int) {
        view(id).performClick()
        // Runs whatever the click posted to the main thread before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * single() throws unless the nav host holds exactly one child fragment.
     */
    private fun home(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.single()
    /**
     * The current value of the recording state flow, read without waiting.
     */
    private fun recordingState() = current.driveDataService.recordingStateFlow().value

    /** A view of the help popup, which sits in a window of its own. */
    private fun popupItem(id: Int): View? = WindowManagerGlobal.getInstance().let { windows ->
        windows.viewRootNames.firstNotNullOfOrNull { windows.getRootView(it).findViewById(id) }
    }

    @Test
    fun `without camera or location Home asks for them, once granted it shows the record button and the camera preview`() {
        startHome()
        // With no grants, both request buttons appear.
        AppHost.idleUntil { isShown(R.id.enable_camera_button) && isShown(R.id.allow_location_button) }
        // Neither the record button nor the microphone button shows before the grants.
        assertTrue(!isShown(R.id.dash_cam_button) && !isShown(R.id.enable_microphone_button))

        // Permissions are granted before the clicks, so the buttons' permission checks find them
        // already granted.
        shadowOf(activity.application).grantPermissions(*cameraAndLocation)
        click(R.id.enable_camera_button)
        click(R.id.allow_location_button)

        // The preview counts as ready once the view with this id is a CameraViewfinder.
        AppHost.idleUntil { isShown(R.id.dash_cam_button) && activity.findViewById<View>(R.id.viewfinder_preview) is CameraViewfinder }
        assertTrue(!isShown(R.id.enable_camera_button) && !isShown(R.id.allow_location_button))
    }

    @Test
    fun `Start records a video drive and shows the recording view with its running timer, Stop ends the drive`() {
        startHome(*cameraAndLocation)
        AppHost.idleUntil { isShown(R.id.dash_cam_button) }

        click(R.id.dash_cam_button)
        // Both the state and the layout are checked, since the Video state and the recording
        // layout may not update in the same idle.
        AppHost.idleUntil { recordingState() == RecordingState.Video && isShown(R.id.home_recording_layout) }
        assertTrue(isShown(R.id.dashTimerChronometer) && isShown(R.id.dashRecordButton) && !isShown(R.id.home_preview_layout))

        click(R.id.dashRecordButton)
        AppHost.idleUntil { recordingState() == RecordingState.NotRecording }
    }

    @Test
    fun `the screen saver covers the recording view while driving faster than 2 m per s, and a tap hides it`() {
        startHome(*cameraAndLocation, settings = mapOf(Constants.ENABLE_SCREEN_SAVER to true))
        AppHost.idleUntil { isShown(R.id.dash_cam_button) }
        click(R.id.dash_cam_button)
        AppHost.idleUntil { isShown(R.id.home_recording_layout) }
        assertTrue(!isShown(R.id.screensaver_container))

        // Fixes a second apart at 12 m/s, until the screen saver (which needs three) takes them.
        val locationManager = shadowOf(activity.getSystemService(LocationManager::class.java))
        // Each pass adds one second to elapsedRealtime, so the longitude moves by 1000 / 1e7 =
        // 1e-4 degrees and every fix differs from the last.
        AppHost.idleUntil {
            locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 40.0
                longitude = -75.0 + SystemClock.elapsedRealtime() / 1e7
                speed = 12f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            isShown(R.id.screensaver_container)
        }

        click(R.id.screensaver_container)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One second of idling after the tap gives the hide time to run.
        assertTrue(!isShown(R.id.screensaver_container))
    }

    private fun withHelpButton() = ConfigCatClient.get(AppHost.FLAG_SDK_KEY) {
        // Offline with LOCAL_ONLY overrides, the flag comes only from this map and no network is
        // used.
        it.offline(true)
        it.flagOverrides(OverrideDataSourceBuilder.map(mapOf("androidShouldShowEmergencyButtonInHomeScreen" to true)), OverrideBehaviour.LOCAL_ONLY)
    }

    @Test
    fun `the help button opens the popup, roadside assistance for a US driver without Driver Premium opens the paywall`() {
        withHelpButton()
        startHome(*cameraAndLocation)
        // Checked straight after startHome, so the flag must already be set when Home reads it.
        assertTrue(isShown(R.id.home_help_button))

        click(R.id.home_help_button)
        listOf(R.id.real_time_legal_assistance_button, R.id.find_me_a_repair_shop_button, R.id.auto_repair_advice_button)
            .forEach { assertTrue(popupItem(it)!!.isShown) }
        popupItem(R.id.road_side_assistance_button)!!.performClick()

        // The default Robolectric locale is en-US, which makes the driver count as a US driver.
        AppHost.idleUntil { home().childFragmentManager.findFragmentByTag("PAYWALL_FRAGMENT") is RevenueCatPaywallFragment }
    }

    @Test
    fun `the help popup legal help opens the store page, the repair shop its site and repair advice the dialer`() {
        withHelpButton()
        startHome(*cameraAndLocation)
        // The popup is reopened before each item, and nextStartedActivity removes the intent it
        // returns, so opened holds one intent per item in list order.
        val opened = listOf(R.id.real_time_legal_assistance_button, R.id.find_me_a_repair_shop_button, R.id.auto_repair_advice_button).map {
            click(R.id.home_help_button)
            popupItem(it)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity
        }

        assertEquals(Intent.ACTION_VIEW, opened[0].action)
        // The legal-help link is checked only by its id query parameter.
        assertEquals("com.turnsignl.android", opened[0].data!!.getQueryParameter("id"))
        assertEquals(Uri.parse("http://repairpal.com/driver"), opened[1].data)
        assertEquals(Intent.ACTION_DIAL, opened[2].action)
        assertEquals("tel", opened[2].data!!.scheme)
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun `outside the US roadside assistance shows its not-available dialog instead`() {
        withHelpButton()
        startHome(*cameraAndLocation)

        click(R.id.home_help_button)
        popupItem(R.id.road_side_assistance_button)!!.performClick()

        AppHost.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog replaces the paywall: no fragment carries the paywall tag.
        assertEquals(null, home().childFragmentManager.findFragmentByTag("PAYWALL_FRAGMENT"))
    }

    @Test
    fun `roadside assistance opens to a subscriber only once the cool-down after the purchase has passed`() {
        // The value is thrown away; the read is kept only for what getting AppHost.application
        // does before the access checks run.
        AppHost.application
        val hour = 3_600_000L
        // Each call builds a new SubscriptionClient whose lambdas give back isSubscribed and
        // purchase, so every case starts from fresh state.
        fun access(isSubscribed: Boolean, purchase: Date?) = runBlocking {
            RoadsideAccessManager(DriverPremiumFeature(SubscriptionClient(
                { _, _ -> false }, { isSubscribed }, emptyFlow(), { false }, {}, {}, { purchase },
            ))).requestAccess()
        }

        // Not subscribed: blocked, with 168 hours left.
        assertEquals(RoadsideAccessBlocked(hoursUntilAvailable = 168), access(false, null))
        // Subscribed and bought 169 hours ago, past the 168-hour wait: access granted.
        assertEquals(RoadsideAccessGranted, access(true, Date(System.currentTimeMillis() - 169 * hour)))
        // Bought 12 hours ago: 168 - 12 = 156 hours are left, allowing 0.01 for time that passes
        // during the call.
        assertEquals(156.0, (access(true, Date(System.currentTimeMillis() - 12 * hour)) as RoadsideNotAvailableForPeriod).hours, 0.01)
        // Subscribed but with no purchase date: an error instead of a wait.
        assertEquals(RoadsideAccessError, access(true, null))
    }

    @Test
    fun `Driver Cloud opens in the browser with the access token for a user signed in with an email`() {
        val server = AppHost.application.server
        server.signUp("driver@example.com", "secret")
        // The deep link carries the server's log-in token for this email, so launching with it
        // signs the user in.
        val signIn = Intent(Intent.ACTION_VIEW, Uri.parse("https://driver.example/actions?intent=signIn&log_in_token=${server.logInToken("driver@example.com")}"))
        startHome(*cameraAndLocation, intent = signIn)
        // Waits for both the signed-in profile and the Driver Cloud button.
        AppHost.idleUntil { current.userService.userProfile()?.email == "driver@example.com" && isShown(R.id.home_driver_cloud_button) }

        click(R.id.home_driver_cloud_button)
        // peek leaves the intent queued, so nextStartedActivity below still gets it.
        AppHost.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The token is read after the click, so the URL must carry the token held at that point.
        val token = runBlocking { current.userService.accessToken().getOrThrow().value }
        assertEquals("${Constants.DRIVER_CLOUD_LINK}?accessToken=$token", browser.dataString)
    }

    @Test
    fun `Driver Cloud without an email opens the login web view`() {
        // No sign-in intent, so no profile with an email exists.
        startHome(*cameraAndLocation)
        AppHost.idleUntil { isShown(R.id.home_driver_cloud_button) }

        click(R.id.home_driver_cloud_button)

        AppHost.idleUntil { activity.navController.currentDestination?.id == R.id.loginWebViewFragment }
    }
}
