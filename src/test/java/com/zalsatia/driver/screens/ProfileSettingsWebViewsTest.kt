package com.zalsatia.driver.screens

import android.view.View
import android.webkit.WebView
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.preference.PreferenceManager
import com.zalsatia.driver.AppHost
import com.zalsatia.driver.HostedDriverApplication
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.drivercloudwebviewfeature.DriverCloudWebViewBridge
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Profile, Settings, the login web view and the general web view, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedDriverApplication::class)
class ProfileSettingsWebViewsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val baseUrl get() = System.getProperty("driver.api.url")!!

    private fun startOnProfile(): MainActivity {
        PreferenceManager.getDefaultSharedPreferences(AppHost.application).edit().putBoolean("welcome_completed", true).commit()
        val activity = AppHost.launch().get()
        AppHost.idleUntil { activity.navController.currentDestination?.id == R.id.homeFragment }
        activity.bottomNavBar.findViewById<View>(R.id.bottomMenuProfile).performClick()
        AppHost.idleUntil { activity.navController.currentDestination?.id == R.id.profileFragment }
        return activity
    }

    private fun awaitText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun list() = compose.onNode(hasScrollAction())

    /** The list composes only the sections in view: scrolls to the text once it shows. */
    private fun awaitInList(text: String) = compose.waitUntil(10_000) {
        runCatching { list().performScrollToNode(hasText(text)) }.isSuccess
    }

    /** The company's web pages and uploads, played against the API stand-in. */
    private fun call(method: String, path: String, body: String, token: String? = null): JSONObject {
        val connection = URL("$baseUrl/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.doOutput = true
        token?.let { connection.setRequestProperty("Authorization", it) }
        connection.outputStream.use { it.write(body.toByteArray()) }
        return JSONObject(connection.inputStream.use { String(it.readBytes()) })
    }

    @Test
    fun profileShowsTheAnonymousAccountSubscriptionScoreAndStatsAndPullToRefreshReloadsThem() {
        startOnProfile()
        awaitText("Create Account")
        compose.onNodeWithText("Log In").assertExists()
        compose.onNodeWithText("Driver Premium").assertExists()
        awaitInList("No driver score yet")
        awaitInList("Trips")

        // A drive of one hour with one event reaches the user's account.
        val token = runBlocking { current.userService.accessToken().getOrThrow().value }
        call("PUT", "factstore/drives/drive-1/manifest",
            """{"driveDetails":{"startDateTimestamp":"2024-05-01T10:00:00Z","endDateTimestamp":"2024-05-01T11:00:00Z"}}""", token)
        AppHost.application.server.addEvent("drive-1", "hard_braking", 0, 1, 40.0, -74.0)

        list().performScrollToIndex(0).performTouchInput { swipeDown() }
        awaitInList("95")
        awaitInList("Your driver score")
        awaitInList("1.00")
    }
}
