/*
 * Drives the app's onboarding flow end to end under Robolectric. Each test launches MainActivity
 * and waits on the navigation controller for each screen. It taps buttons on the fragment now
 * shown and answers each system permission request by granting every permission asked for. The
 * flow runs in a fixed order: launch reaches Welcome, Get Started leads to Features, and Next
 * leads to the video and audio screen. From there Skip moves on through location and motion and
 * then pocket drive, ending at Home. Waits go through AppHost.idleUntil, while taps and permission
 * results idle the main looper so the resulting navigation runs before the next check.
 */
package com.zalsatia.driver.screens.onboarding

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.zalsatia.driver.AppHost
import com.zalsatia.driver.HostedDriverApplication
import com.zalsatia.driver.R
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.passivedrive.PassiveDriveService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The onboarding screens on the app's first run: Home sends a new user to Welcome, and the
 * permission screens ask through the system's permission dialog, answered here as the user would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedDriverApplication::class)
class OnboardingTest {
    private val app = AppHost.application
    private lateinit var activity: MainActivity

    /**
     * Stops app.server after each test.
     */
    @After
    fun tearDown() = app.server.stop()

    /**
     * Both waits matter: the destination can switch before the Welcome fragment's view is shown,
     * so the second wait holds off until get_started_button is actually shown.
     */
    private fun launchToWelcome() {
        activity = AppHost.launch().get()
        at(R.id.welcomeFragment)
        AppHost.idleUntil { view<Button>(R.id.get_started_button).isShown }
    }

    /**
     * Returns once the navigation controller's current destination has the given id; a null
     * destination never matches.
     */
    private fun at(destination: Int) = AppHost.idleUntil { activity.navController.currentDestination?.id == destination }

    // The view of the screen now shown, so that a leaving screen's views with the same ids don't count.
    private fun <T : View> view(id: Int): T =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)

    /**
     * Clicks the view on the current screen, then idles the main looper so navigation and other
     * work posted by the click finish before the caller checks anything.
     */
    private fun tap(id: Int) {
        view<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The user allows what the screen asked for in the system's permission dialog.
    private fun allowRequested() {
        // The permission request is the next activity started for result, and its intent carries
        // the requested names. Those names are granted in the shadow application and sent back
        // with one PERMISSION_GRANTED per name, so a request for two permissions gets an array of
        // two grants.
        val dialog = shadowOf(activity).nextStartedActivityForResult.intent
        val permissions = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        shadowOf(app).grantPermissions(*permissions)
        shadowOf(activity).receiveResult(
            dialog,
            Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }),
        )
        // Idles so the screen's result callback runs before the caller reads its views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Takes services from the shadow application's started-service queue until it returns null and
     * maps each to its class name. The queue is consumed, so a later call lists only services
     * started after this one.
     */
    private fun startedServices() =
        generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()

    private fun skipTo(destination: Int) {
        tap(R.id.skip_button)
        at(destination)
    }

    /**
     * Reaches the video and audio screen, the first permission screen, through Welcome and
     * Features.
     */
    private fun onboardToVideoAudio() {
        launchToWelcome()
        tap(R.id.get_started_button)
        at(R.id.featuresFragment)
        tap(R.id.next_button)
        at(R.id.videoAudioPermissionsFragment)
    }

    @Test
    fun `welcome shows the legal text and get started records it and goes to features`() {
        launchToWelcome()
        assertEquals(View.VISIBLE, view<TextView>(R.id.welcome_legal_text).visibility)
        assertEquals(View.INVISIBLE, view<TextView>(R.id.welcome_legal_text_china).visibility)

        tap(R.id.get_started_button)

        at(R.id.featuresFragment)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("welcome_completed", false))
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun `a user in China gets the China legal text`() {
        launchToWelcome()
        assertEquals(View.INVISIBLE, view<TextView>(R.id.welcome_legal_text).visibility)
        assertEquals(View.VISIBLE, view<TextView>(R.id.welcome_legal_text_china).visibility)
    }

    @Test
    fun `granting the camera enables next, which goes on to location and motion`() {
        onboardToVideoAudio()
        // Before the camera grant Next has no click listener at all, so tapping it does nothing.
        assertFalse(view<Button>(R.id.next_button).hasOnClickListeners())

        tap(R.id.enable_camera_button)
        allowRequested()

        assertEquals(app.getString(R.string.camera_enabled), view<Button>(R.id.enable_camera_button).text.toString())
        assertNull(view<Button>(R.id.next_button).backgroundTintList) // the purple background shows untinted
        tap(R.id.next_button)
        at(R.id.locationMotionPermissionsFragment)
    }

    @Test
    fun `granting location and motion restarts the pocket drive service, finish goes on`() {
        onboardToVideoAudio()
        skipTo(R.id.locationMotionPermissionsFragment)

        tap(R.id.allow_location_button)
        allowRequested()
        // After location alone the service has not started, and this call drains the queue, so the
        // next check sees only what the motion grant started.
        assertFalse(PassiveDriveService::class.java.name in startedServices())
        tap(R.id.allow_motion_button)
        allowRequested()

        assertTrue(PassiveDriveService::class.java.name in startedServices())
        tap(R.id.finish_button)
        at(R.id.pocketDrivePermissionsFragment)
    }

    @Test
    fun `background location and the battery setting enable finish, home then keeps the user`() {
        onboardToVideoAudio()
        skipTo(R.id.locationMotionPermissionsFragment)
        skipTo(R.id.pocketDrivePermissionsFragment)
        assertFalse(view<Button>(R.id.finish_button).hasOnClickListeners())

        tap(R.id.allow_location_button)
        allowRequested()
        tap(R.id.allow_background_button)
        allowRequested()

        assertEquals(app.getString(R.string.allow_battery_optimization_enabled), view<Button>(R.id.allow_background_button).text.toString())
        tap(R.id.finish_button)
        at(R.id.homeFragment)
        // Keeps idling for one more second of wall-clock time so any navigation Home posts later
        // has run; the user must still be on Home afterwards.
        val settled = System.currentTimeMillis() + 1_000
        AppHost.idleUntil { System.currentTimeMillis() > settled }
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun `without the permissions next and finish stay put, skip goes on to home`() {
        onboardToVideoAudio()
        tap(R.id.next_button)
        // Next without the camera grant leaves the user on the same screen.
        assertEquals(R.id.videoAudioPermissionsFragment, activity.navController.currentDestination?.id)
        skipTo(R.id.locationMotionPermissionsFragment)
        tap(R.id.finish_button)
        assertEquals(R.id.locationMotionPermissionsFragment, activity.navController.currentDestination?.id)
        skipTo(R.id.pocketDrivePermissionsFragment)
        // Skip on the pocket drive screen ends onboarding at Home.
        skipTo(R.id.homeFragment)
    }
}
