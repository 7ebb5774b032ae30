/*
 * Decides whether a feature is enabled for a user's country: exclusions win, then inclusions, and
 * an empty include list admits any code not excluded.
 */
package com.zalsatia.countrybasedgatingclient

import java.util.Locale

internal class CountryBasedGate(
  private val userCountryCode: String?,
  includeISOCountryCodes: Set<String> = setOf(),
  excludeISOCountryCodes: Set<String> = setOf()
) {
  private val defaultLocale = Locale.US
  private val includeISOCountryCodes = includeISOCountryCodes.map { it.uppercase(defaultLocale) }
  private val excludeISOCountryCodes = excludeISOCountryCodes.map { it.uppercase(defaultLocale) }

  fun isEnabled(): Boolean {
    // Without a country code nothing matches, so only an empty include list enables the gate
    val testCountryCode: Any = userCountryCode?.uppercase(Locale.ROOT) ?: true

    // Checked first, so a code in both lists, such as "cn" excluded and included, yields false.
    if (excludeISOCountryCodes.contains(testCountryCode)) {
      return false
    }

    if (includeISOCountryCodes.contains(testCountryCode)) {
      return true
    }

    // With no inclusions, every code that is not excluded passes.
    if (includeISOCountryCodes.isEmpty()) {
      return true
    }

    return false
  }
}
