package com.zalsatia.securepreferencesclient

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalsatia.stubs.keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SecurePreferencesClientTest {

    @Before
    fun installKeyStore() = AndroidKeyStoreStandIn.install()

    @Test
    fun storesReadsChecksAndDeletesKeys() = onMainLooper {
        val client = SecurePreferencesClient.live(ApplicationProvider.getApplicationContext())
        val access = SecurePreferencesKey("access")
        val refresh = SecurePreferencesKey("refresh")

        client.upsert(access, SecurePreferencesValue("a1"))
        client.upsert(refresh, SecurePreferencesValue("r1"))
        assertEquals("a1", client.get(access)?.value)
        assertTrue(client.exists(refresh))

        // Deleting one key leaves the other in place.
        client.delete(access)
        assertNull(client.get(access))
        assertTrue(client.exists(refresh))

        // deleteAll also removes the key that was left.
        client.deleteAll()
        assertFalse(client.exists(refresh))
    }

    /**
     * Block Store answers through listeners on the main looper, which is this test's thread under
     * Robolectric: the block runs elsewhere while this thread keeps the looper going.
     */
    private fun onMainLooper(block: suspend () -> Unit) {
        // The block runs on an IO thread while this thread idles the main looper every 5 ms.
        val run = CoroutineScope(Dispatchers.IO).async { block() }
        val until = System.currentTimeMillis() + 60_000
        while (!run.isCompleted && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The test fails if the block has not finished within 60 s.
        check(run.isCompleted) { "no answer within a minute" }
        // await rethrows any failure from the block, so an assertion error inside it fails the
        // test.
        runBlocking { run.await() }
    }
}
