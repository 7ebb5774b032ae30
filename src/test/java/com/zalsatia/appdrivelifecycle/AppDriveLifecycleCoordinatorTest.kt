package com.zalsatia.appdrivelifecycle

import androidx.test.core.app.ApplicationProvider
import com.zalsatia.motionactivityclient.MotionActivityClient
import com.zalsatia.motionactivityclient.userStationaryAndThenAutomotiveAndBackToStationary
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDriveLifecycleCoordinatorTest {
    @Test
    fun vehicleMotionSuggestsADriveStartAndItsEnd() {
        val suggestions = CopyOnWriteArrayList<String>()
        val scope = CoroutineScope(Dispatchers.IO)

        AppDriveLifecycleCoordinator(
            context = ApplicationProvider.getApplicationContext(),
            scope = scope,
            motionActivityClient = MotionActivityClient.userStationaryAndThenAutomotiveAndBackToStationary(500),
            onSuggestDriveStart = { suggestions += "start $it" },
            onSuggestDriveEnd = { suggestions += "end $it" },
        )

        val end = System.currentTimeMillis() + 5_000
        while (suggestions.size < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
        scope.cancel()
        // The mock goes on alternating, so only the first two suggestions are checked.
        assertEquals(listOf("start AUTOMATIC", "end AUTOMATIC"), suggestions.take(2))
    }
}
