package com.zalsatia.driver

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start example (./start.sh runs it; the test run leaves it out): starts the API stand-in,
 * creates DriverApplication under Robolectric, launches MainActivity from its launcher intent on a
 * phone-size screen (360x640 dp; 1280x720 dp in the automotive flavor), then prints what the screen
 * shows and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedDriverApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val out = StringBuilder()

    @Test
    fun start() {
        // The host's part the manifest's startup provider plays on a device (process lifecycle).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zalsatia.driver.androidx-startup")
        // A phone-size screen, or a car-size one in the automotive flavor.
        RuntimeEnvironment.setQualifiers(if (current.applicationClient.appFlavor().isAutomotive()) "w1280dp-h720dp-land-mdpi" else "w360dp-h640dp")
        val activity = AppHost.launch().get()
        AppHost.idleUntil { activity.navController.currentDestination != null }
        // Let the first screen settle (view models load on other threads and post back).
        val settled = System.currentTimeMillis() + 2_000
        AppHost.idleUntil { System.currentTimeMillis() > settled }
        val root = activity.window.decorView
        out.appendLine("Screen: ${activity.navController.currentDestination?.label ?: activity.navController.currentDestination?.displayName}")
        print(root, 0)
        val png = File("target/start-screen.png")
        runCatching {
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.onSuccess { out.appendLine("Screenshot: ${png.absolutePath}") }
            .onFailure { out.appendLine("No screenshot here: $it") }
        File("target/start-screen.txt").writeText(out.toString())
        AppHost.application.server.stop()
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }
        if (id != null || text != null) out.appendLine("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { ": \"$it\"" } ?: ""))
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), depth + 1) }
    }
}
