/*
 * Checks ApplicationClient.live against fixed inputs. It should pass through the id and version it
 * is given, derive its flavor from flavor and build-type names, and report foreground or
 * background from the process lifecycle. The lifecycle is moved by hand through
 * ProcessLifecycleOwner's registry, and applicationState is read after each move.
 */
package com.zalsatia.applicationclient

import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.zalsatia.applicationclient.types.ApplicationBuildType
import com.zalsatia.applicationclient.types.ApplicationFlavor
import com.zalsatia.applicationclient.types.ApplicationState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplicationClientTest {
    @Test
    fun reportsIdVersionFlavorAndForegroundState() {
        // The process lifecycle is one per JVM: start from the background whatever an earlier test left.
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        val client = ApplicationClient.live(
            application = ApplicationProvider.getApplicationContext(),
            isDebug = { false },
            appId = { "com.zalsatia.driver" },
            appVersionName = { "6.7.5" },
            appVersionCode = { "2483" },
            appBuildType = { "release" },
            appFlavor = { "mobile" },
            sdkVersion = { Build.VERSION.SDK_INT },
            osVersion = { Build.VERSION.RELEASE },
        )
        // The host's part: Robolectric runs no androidx.startup, so the test moves the process
        // lifecycle as the device does when the app's first activity starts and the last one stops.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

        assertEquals("com.zalsatia.driver", client.appId().value)
        // Both version parts are joined with a space so one assertion checks them.
        assertEquals("6.7.5 2483", "${client.appVersionName().value} ${client.appVersionCode().value}")
        // Flavor "mobile" with build type "release" gives PRODUCTION.
        assertEquals(ApplicationFlavor.PRODUCTION, client.appFlavor())
        // No ON_START has come since the ON_STOP at the top, so the process counts as
        // backgrounded.
        assertEquals(ApplicationState.BACKGROUNDED, client.applicationState())
        // ON_START alone is enough to report FOREGROUNDED; the next ON_STOP returns it to
        // BACKGROUNDED.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(ApplicationState.FOREGROUNDED, client.applicationState())
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertEquals(ApplicationState.BACKGROUNDED, client.applicationState())
    }

    @Test
    fun flavorComesFromFlavorAndBuildTypeNames() {
        // Wraps the build-type name in ApplicationBuildType, as fromFlavor expects.
        fun flavor(flavor: String, buildType: String) = ApplicationFlavor.fromFlavor(flavor, ApplicationBuildType(buildType))

        // A harman build type only changes an automotive flavor. automotiveProd gives
        // AUTOMOTIVE_HARMAN_PRODUCTION with harmanRelease and AUTOMOTIVE_PRODUCTION with release,
        // while mobile with harmanRelease stays PRODUCTION.
        assertEquals(ApplicationFlavor.AUTOMOTIVE_HARMAN_PRODUCTION, flavor("automotiveProd", "harmanRelease"))
        assertEquals(ApplicationFlavor.AUTOMOTIVE_PRODUCTION, flavor("automotiveProd", "release"))
        assertEquals(ApplicationFlavor.PRODUCTION, flavor("mobile", "harmanRelease"))
    }
}
