package com.zalsatia.analyticsclient

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.segment.analytics.kotlin.core.Analytics
import com.segment.analytics.kotlin.core.System as SegmentSystem
import com.segment.analytics.kotlin.core.WaitingPlugin
import com.segment.analytics.kotlin.core.platform.Plugin
import com.segment.analytics.kotlin.core.resumeEventProcessing
import com.zalsatia.analyticsclient.enums.AnalyticsEvent
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.applicationclient.mock
import com.zalsatia.driver.AppHost
import com.zalsatia.testing.noOutsideNetwork
import java.util.concurrent.ThreadPoolExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AnalyticsClientTest {

    @Test
    fun tracksAnEventIdentifiesTheUserAndPublishesAResolvedDeepLink() {
        noOutsideNetwork()
        val application = ApplicationProvider.getApplicationContext<Application>()
        // What google-services' FirebaseInitProvider does on a device, with placeholder options.
        if (FirebaseApp.getApps(application).isEmpty()) {
            FirebaseApp.initializeApp(
                application,
                FirebaseOptions.Builder()
                    .setApplicationId("1:000000000000:android:0000000000000000")
                    .setProjectId("placeholder-project")
                    .setApiKey("placeholder-api-key")
                    .build()
            )
        }
        val client = AnalyticsClient.live(
            applicationContext = application,
            applicationClient = ApplicationClient.mock(),
            segmentToken = "placeholder-segment-write-key",
            userId = { "user-1" },
            userSurrogateId = { "surrogate-1" },
            email = { "driver@example.com" },
            logDebug = {},
            logError = {},
        )
        val deepLink = CoroutineScope(Dispatchers.Default).async { client.deepLinkResolverFlow.first() }
        Thread.sleep(200)
        releaseStartupQueue(client.setUser.javaClass.getDeclaredField("\$analytics").apply { isAccessible = true }.get(client.setUser) as Analytics)

        client.trackEvent(AnalyticsEvent.CTATapped("home card"))
        runBlocking { client.setUser() }
        Robolectric.buildActivity(
            Activity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://driver.example/open?deep_link_value=premium&pid=email"))
        ).create()

        val queue = application.getDir("segment-disk-queue", Context.MODE_PRIVATE)
        val deadline = System.currentTimeMillis() + 30_000
        fun queued() = queue.listFiles().orEmpty().joinToString { it.readText() }
        while ((!deepLink.isCompleted || !queued().contains("\"type\":\"identify\"")) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertTrue(queued().contains("\"description\":\"home card\",\"is_aaos\":false},\"event\":\"CTA Tapped\""))
        assertTrue(queued().contains("\"userId\":\"user-1\",\"traits\":{\"surrogate_id\":\"surrogate-1\",\"email\":\"driver@example.com\"}"))
        assertEquals(DeepLinkEvent(value = "premium", source = "email"), runBlocking { deepLink.await() })
    }

    /**
     * Segment 1.27.0 hands each change of its System state to its startup queue on a thread pool, in
     * no fixed order. The last two changes of its first settings check (plugins initialised while
     * still stopped, then running) can arrive the other way round, and the queue then holds every
     * event until the next change, which nothing here brings. Once that check has ended and Segment's
     * threads are idle, one more change (a waiting plugin that never paused resumes) hands the queue
     * the running state.
     */
    private fun releaseStartupQueue(analytics: Analytics) {
        val threads = (analytics.analyticsDispatcher as ExecutorCoroutineDispatcher).executor as ThreadPoolExecutor
        AppHost.idleUntil { runBlocking { analytics.store.currentState(SegmentSystem::class) }?.running == true && threads.activeCount == 0 }
        analytics.resumeEventProcessing(object : WaitingPlugin {
            override val type = Plugin.Type.Utility
            override lateinit var analytics: Analytics
        })
    }
}
