package com.zalsatia.driver

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Looper
import android.view.Choreographer
import android.app.Application
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.configcat.ConfigCatClient
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.revenuecat.purchases.Purchases
import com.zalsatia.apistub.ApiStubServer
import com.zalsatia.driver.main.DriverApplication
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.stubs.keystore.AndroidKeyStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.URL
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * DriverApplication as a device starts it, for the tests and the start example
 * (@Config(application = HostedDriverApplication::class)). On a device the manifest's content
 * providers (Firebase's among them), the keystore and the company's servers are there before
 * Application.onCreate; Robolectric has none of them, so this does the host's part first: it starts
 * the API stand-in (also the billing answer: unpaid) and points the app at it, installs the keystore stand-in, grants INTERNET and
 * initialises Firebase with placeholder options. WorkManager then runs the app's own configuration
 * synchronously.
 */
class HostedDriverApplication : DriverApplication() {
    val server = ApiStubServer()
    val launched = mutableListOf<ActivityController<MainActivity>>()

    override fun onCreate() {
        resumeComposeFrames()
        System.setProperty("driver.api.url", server.start())
        // Billing answers from the stand-in: the user is unpaid.
        Purchases.proxyURL = URL(System.getProperty("driver.api.url"))
        closePurchases()
        AndroidKeyStoreStandIn.install()
        // The flag SDK's client for World's key answers offline: no network request and, holding no
        // config, each flag's default. A test that set overrides first keeps its own client.
        ConfigCatClient.get(AppHost.FLAG_SDK_KEY) { it.offline(true) }
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET)
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(
                this,
                FirebaseOptions.Builder()
                    .setApplicationId("1:000000000000:android:0000000000000000")
                    .setProjectId("placeholder-project")
                    .setApiKey("placeholder-api-key")
                    .build(),
            )
        }
        super.onCreate()
        WorkManagerTestInitHelper.initializeTestWorkManager(
            this,
            Configuration.Builder(workManagerConfiguration).setExecutor(SynchronousExecutor()).build(),
        )
    }

    override fun onTerminate() {
        // The test's screens close as its process would, and their scopes with them: work they
        // started (a paywall due seconds after the start) would otherwise land in the next test.
        launched.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        closePurchases()
        super.onTerminate()
    }
}

object AppHost {
    /** The flag SDK key World builds its flag client with. */
    const val FLAG_SDK_KEY = "IgfZCGwE4EWHwj-_TQ1tVQ/_YhwwjR2n0yNeMSHbjE_yg"

    val application: HostedDriverApplication get() = ApplicationProvider.getApplicationContext()

    /** Launches MainActivity from the launcher intent, as the device's launcher does. */
    fun launch(): ActivityController<MainActivity> {
        val launcherIntent = application.packageManager.getLaunchIntentForPackage(application.packageName)
            ?: Intent(Intent.ACTION_MAIN).setClassName(application, MainActivity::class.java.name)
        return Robolectric.buildActivity(MainActivity::class.java, launcherIntent).setup().also { application.launched += it }
    }

    /**
     * Sends a system broadcast as the device does, to the manifest receivers the package manager
     * resolves: a disabled receiver gets nothing (Robolectric's sendBroadcast reaches them all).
     */
    fun systemBroadcast(intent: Intent) = application.packageManager.queryBroadcastReceivers(intent, 0).forEach {
        (Class.forName(it.activityInfo.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(application, intent)
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    fun idleUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}

/** The plain Application of the tests that don't start the app (robolectric.properties). */
class PlainTestApplication : Application() {
    override fun onCreate() {
        resumeComposeFrames()
        closePurchases()
        super.onCreate()
    }

    override fun onTerminate() {
        closePurchases()
        super.onTerminate()
    }
}

/**
 * A device starts each process with no billing SDK instance. Robolectric keeps the JVM's statics from
 * test to test, and the SDK ignores a second configure, so a later test would reach an earlier test's
 * stopped stand-in (and that test's context) through the first instance. Each app closes it when the
 * test ends (which also takes its observer off the process lifecycle), and again at the start should
 * a test have left one.
 */
private fun closePurchases() {
    if (Purchases.isConfigured) Purchases.sharedInstance.close()
}

/**
 * Robolectric drops the main looper's queued work between tests. A test that ends while Compose's
 * main dispatcher has asked the looper for a turn (a frame for an endless animation, say) leaves the
 * dispatcher sure that the turn is coming, so it never asks again, and what it holds never runs:
 * no later test in the JVM recomposes, nor sees state written outside composition (Compose's global
 * snapshot watcher, started once per JVM, waits in that queue too). Each test starts by asking again
 * for what the dispatcher holds.
 */
fun resumeComposeFrames() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
    synchronized(field("lock").get(dispatcher)!!) {
        field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
        field("scheduledFrameDispatch").setBoolean(dispatcher, false)
    }
    dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
    AndroidUiDispatcher::class.java.getMethod("postFrameCallback\$ui_release", Choreographer.FrameCallback::class.java)
        .invoke(dispatcher, Choreographer.FrameCallback {})
}
