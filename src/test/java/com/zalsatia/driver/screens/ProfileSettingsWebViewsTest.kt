/*
 * Drives Profile, Settings and two web view screens from a real app start. View checks go through
 * the activity, and Compose checks go through an empty compose rule that reaches whatever
 * composition the activity shows. startOnHome marks onboarding done and waits for home, and
 * startOnProfile taps the bottom bar on top of that. call speaks HTTP to the API server named by
 * the driver.api.url property, playing a web page or an upload, while the app's server object adds
 * accounts and events directly. tearDown closes flag clients and stops that server.
 */
package com.zalsatia.driver.screens

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.configcat.ConfigCatClient
import com.zalsatia.drivedataservice.tasks.TaskConfig
import com.zalsatia.driver.AppHost
import com.zalsatia.driver.HostedDriverApplication
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.screens.home.HomeFragmentDirections
import com.zalsatia.driver.screens.settings.SettingsFragment
import com.zalsatia.driver.utilities.Constants
import com.zalsatia.drivercloudwebviewfeature.DriverCloudWebViewBridge
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** Profile, Settings, the login web view and the general web view, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedDriverApplication::class)
class ProfileSettingsWebViewsTest {
    /**
     * createEmptyComposeRule sets no content of its own; it finds the compositions the launched
     * activity creates.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Read at each use; !! fails the test at once if the property is not set.
     */
    private val baseUrl get() = System.getProperty("driver.api.url")!!

    @After
    fun tearDown() {
        ConfigCatClient.closeAll()
        AppHost.application.server.stop()
    }

    private fun startOnHome(): MainActivity {
        // commit writes synchronously, so the launch reads the flag and skips the welcome screen.
        PreferenceManager.getDefaultSharedPreferences(AppHost.application).edit().putBoolean("welcome_completed", true).commit()
        val activity = AppHost.launch().get()
        AppHost.idleUntil { activity.navController.currentDestination?.id == R.id.homeFragment }
        return activity
    }

    private fun startOnProfile(): MainActivity {
        val activity = startOnHome()
        // Clicks the Profile item's view in the bottom bar, as a tap would.
        activity.bottomNavBar.findViewById<View>(R.id.bottomMenuProfile).performClick()
        AppHost.idleUntil { activity.navController.currentDestination?.id == R.id.profileFragment }
        return activity
    }

    /**
     * Waits up to 30 s for any node showing that text. fetchSemanticsNodes returns an empty list
     * while none exists, rather than failing.
     */
    private fun awaitText(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The profile list is taken to be the single node with a scroll action; onNode fails when more
     * than one node matches.
     */
    private fun list() = compose.onNode(hasScrollAction())

    /** The list composes only the sections in view: scrolls to the text once it shows. */
    private fun awaitInList(text: String) = compose.waitUntil(30_000) {
        // performScrollToNode throws while the target is not yet composed, and runCatching turns
        // each throw into another try.
        runCatching { list().performScrollToNode(hasText(text)) }.isSuccess
    }

    /** The company's web pages and uploads, played against the API stand-in. */
    private fun call(method: String, path: String, body: String, token: String? = null): JSONObject {
        // The path is appended to the base URL after a slash. A token, when given, goes into the
        // Authorization header as is, with no scheme prefix.
        val connection = URL("$baseUrl/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        // doOutput lets the connection send a body, and every call here sends one.
        connection.doOutput = true
        token?.let { connection.setRequestProperty("Authorization", it) }
        connection.outputStream.use { it.write(body.toByteArray()) }
        // Reading inputStream throws on an error status, so a failed request fails the test. The
        // reply must be a JSON object.
        return JSONObject(connection.inputStream.use { String(it.readBytes()) })
    }

    @Test
    fun profileShowsTheAnonymousAccountSubscriptionScoreAndStatsAndPullToRefreshReloadsThem() {
        // Before any sign-in, the profile shows the anonymous account: the create and log-in
        // buttons, the premium card, an empty score and the stats section.
        startOnProfile()
        awaitText("Create Account")
        compose.onNodeWithText("Log In").assertExists()
        compose.onNodeWithText("Driver Premium").assertExists()
        awaitInList("No driver score yet")
        awaitInList("Trips")

        // A drive of one hour with one event reaches the user's account.
        val token = runBlocking { current.userService.accessToken().getOrThrow().value }
        // A manifest whose end is one hour after its start, sent with the app user's own token, so
        // it lands in that user's account.
        call("PUT", "factstore/drives/drive-1/manifest",
            """{"driveDetails":{"startDateTimestamp":"2024-05-01T10:00:00Z","endDateTimestamp":"2024-05-01T11:00:00Z"}}""", token)
        AppHost.application.server.addEvent("drive-1", "hard_braking", 0, 1, 40.0, -74.0)

        // Scrolls to the top, where a downward swipe is the pull-to-refresh gesture that reloads
        // the profile.
        list().performScrollToIndex(0).performTouchInput { swipeDown() }
        // Each reloaded value is awaited through awaitInList, which also scrolls the list to it.
        awaitInList("95")
        awaitInList("Your driver score")
        awaitInList("1.00")
    }

    @Test
    fun logOutFromProfileSignsTheUserOutAndShowsTheAnonymousAccount() {
        // The account must exist on the server before loginWithEmail can succeed.
        AppHost.application.server.signUp("driver@example.com", "secret")
        // The start's own user is in the profile first: the user service refreshes the profile for
        // each token it publishes, and a refresh the start still has under way could land after the
        // log-in or the log-out and undo it.
        AppHost.idleUntil { current.userService.userProfile() != null }
        // Logs in through the user service directly, before the profile screen opens.
        runBlocking { current.userService.loginWithEmail("driver@example.com", "secret") }
        startOnProfile()
        awaitText("driver@example.com")
        compose.onNodeWithText("Open Driver Cloud").assertExists()

        awaitInList("Log out")
        compose.onNodeWithText("Log out").performClick()

        // Back at the top, where the anonymous account's Create Account shows again.
        list().performScrollToIndex(0)
        awaitText("Create Account")
        compose.onNodeWithText("Log out").assertDoesNotExist()
        // The email is null whether there is no profile or the profile is anonymous.
        assertNull(current.userService.userProfile()?.email)
    }

    @Test
    fun settingsShowTheOptionsIdsLinksAndVersionAndCellularUploadRestartsTheSync() {
        val activity = startOnProfile()
        awaitText("Create Account")
        // The settings button is the one button without a text.
        compose.onNode(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).performClick()
        // The settings screen is a fragment in the nav host, reached as the host's primary
        // navigation fragment once navigation settles.
        val screens = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        AppHost.idleUntil { screens.primaryNavigationFragment is SettingsFragment }
        val settings = screens.primaryNavigationFragment as SettingsFragment
        val profile = current.userService.userProfile()!!
        // Summaries fill in later, so the surrogate id is awaited before the other ids are
        // compared.
        AppHost.idleUntil { settings.findPreference<Preference>("user_surrogate_id_string")?.summary == profile.userSurrogateId }
        assertEquals(profile.uid, settings.findPreference<Preference>("user_id_string")!!.summary)
        // Each listed preference must exist and be visible; its key serves as the assertion
        // message.
        listOf("recording_quality_preference", "always_record_audio_preference", "enable_screen_saver", "contact_us_preference",
            "learn_more_about_driver_premium", "check_recall", "faq", "privacy_policy").forEach { assertTrue(it, settings.findPreference<Preference>(it)!!.isVisible) }
        assertEquals("Version 6.7.5 (2483)", settings.findPreference<Preference>("pref_app_version")!!.title)

        val workManager = WorkManager.getInstance(activity)
        // get() blocks on the work query's future; only ENQUEUED entries count.
        fun periodicSync() = workManager.getWorkInfosForUniqueWork(TaskConfig.PERIODIC_SYNC_DRIVES_TASK_CHAIN_TAG).get()
            .filter { it.state == WorkInfo.State.ENQUEUED }
        val before = periodicSync().map { it.id }
        settings.findPreference<SwitchPreferenceCompat>("should_upload_over_cellular")!!.performClick()
        // The periodic sync is unique work, and the toggle replaces it. An ENQUEUED id that was
        // not in before shows the sync was restarted.
        AppHost.idleUntil { periodicSync().any { it.id !in before } }
        // Uploads of video and motion now wait for any network, not only an unmetered one.
        assertTrue(periodicSync().single().tags.none { "UNMETERED" in it })
    }

    @Test
    fun loginWebViewLoadsTheLoginPageHandsItATokenStoresTheTokensItSetsAndCloses() {
        val activity = startOnProfile()
        awaitText("Log In")
        compose.onNodeWithText("Log In").performClick()
        // The login web view appears in the screen the Log In button opens, and is awaited by its
        // view id.
        AppHost.idleUntil { activity.findViewById<WebView>(R.id.login_web_view) != null }
        val webView = activity.findViewById<WebView>(R.id.login_web_view)
        // The first page loaded is the login relay page.
        assertEquals("https://data.vendor.example/login/relay", shadowOf(webView).lastLoadedUrl)
        // The bridge is the object the page sees as JSBridge; the test calls its methods as the
        // page's script would.
        val bridge = shadowOf(webView).getJavascriptInterface("JSBridge") as DriverCloudWebViewBridge

        bridge.requestAccessToken()
        val token = runBlocking { current.userService.accessToken().getOrThrow().value }
        // requestAccessToken answers by evaluating script that stores the app's current access
        // token in the page's localStorage under accessToken.
        AppHost.idleUntil { shadowOf(webView).lastEvaluatedJavascript == "window.localStorage.setItem('accessToken', \"$token\")" }

        // The page signs in with the account's email and hands the app its tokens.
        AppHost.application.server.signUp("driver@example.com", "secret")
        // Signs in against the server, as the page would, and receives access and refresh tokens.
        val tokens = call("POST", "auth/identity/callback", """{"email":"driver@example.com","password":"secret"}""")
        // The tokens reach the bridge as one JSON string, renamed from the server's snake_case
        // keys to the bridge's camelCase keys.
        bridge.setAuthTokens(JSONObject().put("accessToken", tokens["access_token"]).put("refreshToken", tokens["refresh_token"]).toString())
        AppHost.idleUntil { current.userService.userProfile()?.email == "driver@example.com" }

        bridge.closeWebView()
        // Closing the bridge returns to the Profile destination.
        AppHost.idleUntil { activity.navController.currentDestination?.id == R.id.profileFragment }
        awaitText("driver@example.com")
    }

    @Test
    fun loginBridgeGivesNoTokenToAndTakesNoneFromAnotherPage() {
        val activity = startOnProfile()
        awaitText("Log In")
        compose.onNodeWithText("Log In").performClick()
        AppHost.idleUntil { activity.findViewById<WebView>(R.id.login_web_view) != null }
        val webView = activity.findViewById<WebView>(R.id.login_web_view)
        val bridge = shadowOf(webView).getJavascriptInterface("JSBridge") as DriverCloudWebViewBridge
        // Once the web view shows a page on another host, the bridge calls below must have no
        // effect.
        webView.loadUrl("https://elsewhere.example/login/relay")

        AppHost.application.server.signUp("driver@example.com", "secret")
        val tokens = call("POST", "auth/identity/callback", """{"email":"driver@example.com","password":"secret"}""")
        bridge.requestAccessToken()
        bridge.setAuthTokens(JSONObject().put("accessToken", tokens["access_token"]).put("refreshToken", tokens["refresh_token"]).toString())
        // Nothing is expected to happen, so the test idles for 2 s of wall time and then checks
        // that nothing did.
        val settled = System.currentTimeMillis() + 2_000
        AppHost.idleUntil { System.currentTimeMillis() > settled }
        // No script was evaluated, so no token reached the page; the user stays anonymous.
        assertNull(shadowOf(webView).lastEvaluatedJavascript)
        assertNull(current.userService.userProfile()?.email)
    }

    @Test
    fun webViewOpensTheRoadsideUrlFromTheApiAndTheRecallPage() {
        val activity = startOnHome()
        // The argument roadside makes the screen load a URL built from the API base and the user's
        // surrogate id.
        activity.navController.navigate(HomeFragmentDirections.actionHomeFragmentToWebviewFragment("roadside"))
        val webView = { activity.findViewById<WebView>(R.id.webview) }
        val user = current.userService.userProfile()!!.userSurrogateId
        // webView is a lambda, so each poll looks the view up again; the view may not exist yet at
        // first.
        AppHost.idleUntil { webView()?.let { shadowOf(it).lastLoadedUrl } == "$baseUrl/roadside?user=$user" }

        // Pops first, so the second navigation opens a new web view screen.
        activity.navController.popBackStack()
        activity.navController.navigate(HomeFragmentDirections.actionHomeFragmentToWebviewFragment("recall"))
        // recall loads the fixed recall URL from the app's constants.
        AppHost.idleUntil { webView()?.let { shadowOf(it).lastLoadedUrl } == Constants.RECALL_URL }
    }

    @Test
    fun anyOtherUrlGoesToAnAppThatOpensItElseIntoTheWebView() {
        val activity = startOnHome()
        activity.navController.navigate(HomeFragmentDirections.actionHomeFragmentToWebviewFragment("https://cloud.example/drives/1"))
        // No app resolves this URL, so it loads in the web view.
        AppHost.idleUntil { activity.findViewById<WebView>(R.id.webview)?.let { shadowOf(it).lastLoadedUrl } == "https://cloud.example/drives/1" }

        val handedOff = Intent(Intent.ACTION_VIEW, Uri.parse("https://cloud.example/drives/2"))
        // Registering a ResolveInfo makes the package manager report an app for this exact intent.
        // The second URL therefore goes out as an ACTION_VIEW activity start.
        shadowOf(activity.packageManager).addResolveInfoForIntent(handedOff, ResolveInfo())
        activity.navController.popBackStack()
        activity.navController.navigate(HomeFragmentDirections.actionHomeFragmentToWebviewFragment("https://cloud.example/drives/2"))
        AppHost.idleUntil { shadowOf(activity).peekNextStartedActivity()?.data == handedOff.data }
        // The URL that was handed off is never loaded into the web view.
        assertNull(shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    /**
     * The fr-rFR qualifier sets the device locale to France. There, roadside is refused with a
     * dialog instead of loading.
     */
    @Test
    @Config(qualifiers = "fr-rFR")
    fun roadsideOutsideTheUsShowsADialogAndLoadsNothing() {
        val activity = startOnHome()
        activity.navController.navigate(HomeFragmentDirections.actionHomeFragmentToWebviewFragment("roadside"))
        AppHost.idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(activity.getString(R.string.roadside_not_available_body), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertNull(shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
