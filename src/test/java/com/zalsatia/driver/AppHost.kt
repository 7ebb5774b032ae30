package com.zalsatia.driver

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.zalsatia.apistub.ApiStubServer
import com.zalsatia.driver.main.DriverApplication
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.stubs.keystore.AndroidKeyStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The host's part of starting the app under Robolectric, for the tests and the start example: what
 * the device, its keystore and the company's servers would otherwise provide. The test class asks
 * for a lazily created application (@LazyApplication), so that [prepare] runs before
 * DriverApplication.onCreate builds World.
 */
object AppHost {
    /** Starts the API stand-in, points the app at it and installs the keystore stand-in. */
    fun prepare(server: ApiStubServer = ApiStubServer()): ApiStubServer {
        System.setProperty("driver.api.url", server.start())
        AndroidKeyStoreStandIn.install()
        return server
    }

    /** Creates DriverApplication and sets WorkManager up from its own configuration, run synchronously. */
    fun application(): DriverApplication {
        val application = ApplicationProvider.getApplicationContext<DriverApplication>()
        WorkManagerTestInitHelper.initializeTestWorkManager(
            application,
            Configuration.Builder(application.workManagerConfiguration).setExecutor(SynchronousExecutor()).build(),
        )
        return application
    }

    /** Launches MainActivity from the launcher intent, as the device's launcher does. */
    fun launch(): ActivityController<MainActivity> {
        val application = application()
        val launcherIntent = application.packageManager.getLaunchIntentForPackage(application.packageName)
            ?: Intent(Intent.ACTION_MAIN).setClassName(application, MainActivity::class.java.name)
        return Robolectric.buildActivity(MainActivity::class.java, launcherIntent).setup()
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
