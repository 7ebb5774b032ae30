/*
 * Resolves an uppercase country code by trying the SIM, then the network, then the first locale,
 * and yields null if any lookup throws.
 */
package com.zalsatia.countrycodeclient

import com.zalsatia.applicationclient.ApplicationClient
import java.util.Locale

class CountryCodeProvider(private val applicationClient: ApplicationClient) {
  /**
   * Lazy, so the lookup runs on the first read and its result, null included, is cached.
   */
  val countryCode: String? by lazy { getISOCountryCodeFromNetwork() }

  private val localeCountryCode: String
    get() {
      val locale = applicationClient.locales().firstOrNull()
      return locale?.country ?: ""
    }

  private fun getISOCountryCodeFromNetwork(): String? {
    return try {
      val simISOCode = applicationClient.simCountryIso().value
      val networkISOCode = applicationClient.networkCountryIso().value

      // SIM and network values count only when they are exactly two characters long.
      if (simISOCode != null && simISOCode.length == 2) {
        return simISOCode.uppercase(Locale.ROOT)
      }

      if (networkISOCode != null && networkISOCode.length == 2) {
        return networkISOCode.uppercase(Locale.ROOT)
      }

      // Has no length check and yields an empty string when no locale is available.
      localeCountryCode.uppercase(Locale.ROOT)
    } catch (_: Throwable) {
      null
    }
  }
}
