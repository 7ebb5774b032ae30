/*
 * Checks where the country code comes from and how the country-based gate decides. countryCode
 * writes the SIM and network ISO values into the shadow TelephonyManager, then builds a fresh live
 * ApplicationClient and CountryCodeClient and returns its answer. The SIM value is used first,
 * then the network value, then the locale. Results are upper-cased, so "de" gives "DE". The gate
 * tests show that include and exclude sets are compared without regard to case. A null country
 * passes only when there is no include set, and exclusion wins when a code is in both sets.
 */
package com.zalsatia.countrycodeclient

import android.app.Application
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.applicationclient.live
import com.zalsatia.countrybasedgatingclient.CountryBasedGatingClient
import com.zalsatia.countrybasedgatingclient.countryBased
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CountryCodeClientTest {
    private val application: Application = ApplicationProvider.getApplicationContext()

    /**
     * Each call builds a new client after setting the telephony values, so every lookup sees that
     * call's SIM and network values; an empty string counts as no value and falls through to the
     * next source.
     */
    private fun countryCode(sim: String, network: String): String? {
        val telephony = shadowOf(application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        telephony.setSimCountryIso(sim)
        telephony.setNetworkCountryIso(network)
        val applicationClient = ApplicationClient.live(
            application, { false }, { "com.zalsatia.driver" }, { "1.0" }, { "1" }, { "release" }, { "mobile" },
            { Build.VERSION.SDK_INT }, { Build.VERSION.RELEASE },
        )
        return CountryCodeClient.live(applicationClient).countryCode()
    }

    @Test
    fun takesSimThenNetworkThenLocaleCountry() {
        // The locale is set to French Canada before any lookup, so the last call, with both
        // telephony values empty, falls back to the locale region and gets "CA".
        RuntimeEnvironment.setQualifiers("fr-rCA")

        assertEquals("DE", countryCode(sim = "de", network = "fr"))
        assertEquals("FR", countryCode(sim = "", network = "fr"))
        assertEquals("CA", countryCode(sim = "", network = ""))
    }

    @Test
    fun gateIncludesAndExcludesCountries() {
        assertTrue(CountryBasedGatingClient.countryBased("us", includeISOCountryCodes = setOf("US")).isEnabled())
        assertFalse(CountryBasedGatingClient.countryBased("DE", includeISOCountryCodes = setOf("US")).isEnabled())
        assertFalse(CountryBasedGatingClient.countryBased("CN", excludeISOCountryCodes = setOf("cn")).isEnabled())
        assertTrue(CountryBasedGatingClient.countryBased("DE", excludeISOCountryCodes = setOf("CN")).isEnabled())
    }

    @Test
    fun unknownCountryPassesOnlyAnOpenGateAndExclusionWins() {
        // The first call has no include set, so an unknown country passes; the second has an
        // include set, so it is blocked.
        assertTrue(CountryBasedGatingClient.countryBased(null, excludeISOCountryCodes = setOf("CN")).isEnabled())
        assertFalse(CountryBasedGatingClient.countryBased(null, includeISOCountryCodes = setOf("US")).isEnabled())
        // "US" is in both sets, and the exclusion decides.
        assertFalse(
            CountryBasedGatingClient.countryBased("US", setOf("US"), excludeISOCountryCodes = setOf("US")).isEnabled()
        )
    }
}
